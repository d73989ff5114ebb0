/*
 * Shows a list of ConfigBean key/value pairs as small cells in a two-column grid, with one holder
 * type for every cell. Each bind looks up the cell's two text views and fills them from the pair
 * at that position.
 */
package com.dorvivan.rentcustomer.ui.adapter.customer;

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

public class CustomerInfoBaseAdapter extends MyAdapter<ConfigBean> {
    public CustomerInfoBaseAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Cells fill each row left to right, so twelve pairs make six rows.
        return new GridLayoutManager(getContext(), 2);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseAdapter.ViewHolder{
        private TextView tv_key,tv_value;
        public ViewHolder(){
            super(R.layout.item_customer_info_base_info);
        }

        @Override
        public void onBindView(int position) {
            tv_key=findViewById(R.id.tv_key);
            tv_value=findViewById(R.id.tv_value);

            tv_key.setText(getItem(position).getKey());
            tv_value.setText(getItem(position).getValue());
        }
    }
}
