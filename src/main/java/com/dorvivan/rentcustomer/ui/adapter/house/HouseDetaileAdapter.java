/*
 * Shows ConfigBean key/value pairs as a four-column grid of item_house_detaile cells. The grid
 * comes from generateDefaultLayoutManager, and each cell shows one pair's key and value.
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

public class HouseDetaileAdapter extends MyAdapter<ConfigBean> {
    public HouseDetaileAdapter(Context context) {
        super(context);
    }

    @Override
    public HouseDetaileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Four cells per row, so for example 10 configs fill three rows of 4, 4 and 2.
        return new GridLayoutManager(getContext(), 4);
    }

    class ViewHolder extends BaseAdapter.ViewHolder{

        private TextView tv_name,tv_key;
        public ViewHolder() {
            super(R.layout.item_house_detaile);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            tv_key = findViewById(R.id.tv_key);

            // The bean's value goes into tv_name and its key into tv_key, so the labels in the
            // layout follow this pairing.
            tv_name.setText(getItem(position).getValue());
            tv_key.setText(getItem(position).getKey());
        }
    }
}
