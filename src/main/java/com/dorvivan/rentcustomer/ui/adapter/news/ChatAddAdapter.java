/*
 * Shows TempBean entries as icon-and-label tiles in a five-column grid. The key is the label, and
 * the value is parsed into the drawable resource id for the icon.
 */
package com.dorvivan.rentcustomer.ui.adapter.news;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class ChatAddAdapter extends MyAdapter<TempBean> {

    private int type = 0;

    public ChatAddAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ChatAddAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatAddAdapter.ViewHolder();
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Lays out five tiles per row.
        return new GridLayoutManager(getContext(), 5);
    }


    class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView iv;
        private TextView tv_name;


        public ViewHolder() {
            super(R.layout.item_chat_add);
        }

        @Override
        public void onBindView(int position) {
            iv = findViewById(R.id.iv);
            tv_name = findViewById(R.id.tv_name);
            tv_name.setText(getItem(position).getKey());
            // The item value holds a drawable resource id
            iv.setImageResource(Integer.parseInt(getItem(position).getValue()));
        }
    }


    /**
     * Each position gets its own view type, so a holder is reused only for the position that
     * created it.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
