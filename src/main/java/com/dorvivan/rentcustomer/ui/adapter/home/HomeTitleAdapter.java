/*
 * Shows title tiles in a three-column grid from TempBean entries. Each tile uses the bean's key as
 * its name and reads its value as the drawable to use for the background image.
 */
package com.dorvivan.rentcustomer.ui.adapter.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class HomeTitleAdapter extends MyAdapter<TempBean> {
    public HomeTitleAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeTitleAdapter.ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Three columns per row, so tiles fill the grid left to right in groups of three.
        return new GridLayoutManager(getContext(),3);
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tv_name;
        private ImageView iv_bg;

        public ViewHolder() {
            super(R.layout.item_home_title);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            iv_bg = findViewById(R.id.iv_bg);
            TempBean bean = getItem(position);
            tv_name.setText(bean.getKey());
            // The value must hold a drawable resource id as a decimal string; a non-numeric value
            // makes Integer.parseInt throw NumberFormatException.
            iv_bg.setImageResource(Integer.parseInt(bean.getValue()));
        }
    }
}
