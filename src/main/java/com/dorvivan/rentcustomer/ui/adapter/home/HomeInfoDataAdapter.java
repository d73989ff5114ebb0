/*
 * Shows statistic cells in a three-column grid, one cell per ConfigBean. Each cell draws the
 * bean's icon resource, its key as the label and its value in the theme color. HomeAdapter feeds
 * it three cells per day, so one day fills exactly one row.
 */
package com.dorvivan.rentcustomer.ui.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class HomeInfoDataAdapter extends MyAdapter<ConfigBean> {
    public HomeInfoDataAdapter(Context context) {
        super(context);
    }

    @Override
    public HomeInfoDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeInfoDataAdapter.ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Three columns place the three statistics of a day side by side.
        return new GridLayoutManager(getContext(),3);
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private ImageView iv;
        private TextView tv_key;
        private TextView tv_value;

        public ViewHolder() {
            super(R.layout.item_home_info_data);
        }

        @Override
        public void onBindView(int position) {
            iv = findViewById(R.id.iv);
            tv_key = findViewById(R.id.tv_key);
            tv_value = findViewById(R.id.tv_value);
            ConfigBean configBean = getItem(position);
            tv_key.setText(configBean.getKey());
            tv_value.setText(configBean.getValue());
            // Color.parseColor throws IllegalArgumentException on an invalid theme color string.
            tv_value.setTextColor(Color.parseColor(StaticValues.themColor));
            // getIcon is used directly as a drawable resource id.
            iv.setImageResource(configBean.getIcon());
        }
    }
}
