/*
 * Displays a list of strings as single text cells in an eight-column grid, each showing its string
 * unchanged in the item_face layout.
 */
package com.dorvivan.rentcustomer.ui.adapter.news;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class FaceAdapter extends MyAdapter<String> {

    private int type = 0;

    public FaceAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public FaceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FaceAdapter.ViewHolder();
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Lays out eight cells per row.
        return new GridLayoutManager(getContext(), 8);
    }


    class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView tv_name;


        public ViewHolder() {
            super(R.layout.item_face);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            // The string is set as plain text, so each entry is drawn by the TextView's font and
            // not as an image.
            tv_name.setText(getItem(position));
        }
    }


    /**
     * Each position gets its own view type, so holders are reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
