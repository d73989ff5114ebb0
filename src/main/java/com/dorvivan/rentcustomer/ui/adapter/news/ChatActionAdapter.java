/*
 * Shows ConfigBean entries as text-only options in a two-column grid, with each entry's value in
 * the tv_name of item_chat_popup_action.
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
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class ChatActionAdapter extends MyAdapter<ConfigBean> {

    private int type = 0;

    public ChatActionAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Lays the options out two per row.
        return new GridLayoutManager(getContext(), 2);
    }


    class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView tv_name;


        public ViewHolder() {
            super(R.layout.item_chat_popup_action);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            // Only the ConfigBean value is displayed; its key does not appear in the row.
            tv_name.setText(getItem(position).getValue());
        }
    }


    /**
     * Each position is its own view type, so holders are reused only for that position.
     * onCreateViewHolder ignores the type, so the layout is the same for all.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
