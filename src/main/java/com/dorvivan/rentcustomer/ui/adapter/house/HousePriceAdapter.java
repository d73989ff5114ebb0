/*
 * Lays ConfigBean key/value pairs out in a two-column grid, each cell showing an item's key and
 * its value in two text views, looked up again on every bind.
 */
package com.dorvivan.rentcustomer.ui.adapter.house;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class HousePriceAdapter extends MyAdapter<ConfigBean> {


    public HousePriceAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }
    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Two columns, so items 0 and 1 share the first row, items 2 and 3 the second, and an odd
        // last item sits alone.
        return new GridLayoutManager(getContext(),2);
    }
    class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tv_key;
        private TextView tv_value;
        public ViewHolder(){
            super(R.layout.item_house_price);
        }

        @Override
        public void onBindView(int position) {
            tv_key = findViewById(R.id.tv_key);
            tv_value = findViewById(R.id.tv_value);
            // getItem(position) is used without a null check, so every item must be non-null when
            // its cell is bound.
            tv_key.setText(getItem(position).getKey());
            tv_value.setText(getItem(position).getValue());
        }
    }
}
