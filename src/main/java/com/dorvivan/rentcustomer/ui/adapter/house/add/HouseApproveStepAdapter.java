/*
 * Shows approval steps in a three-column grid, using each ConfigBean's value as the label and an
 * icon picked by position.
 */
package com.dorvivan.rentcustomer.ui.adapter.house.add;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class HouseApproveStepAdapter extends MyAdapter<ConfigBean> {
    public HouseApproveStepAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new GridLayoutManager(getContext(), 3);
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tv_name;
        private ImageView iv;

        public ViewHolder() {
            super(R.layout.item_house_approve_step);
        }

        @Override
        public void onBindView(int i) {
            iv = findViewById(R.id.iv);
            tv_name = findViewById(R.id.tv_name);
            ConfigBean bean = getItem(i);
            tv_name.setText(bean.getValue());
            // Only positions 0, 1 and 2 have an icon; from position 3 on, this method sets no
            // image.
            if (i == 0) {
                iv.setImageResource(R.mipmap.approve_1);
            } else if (i == 1) {
                iv.setImageResource(R.mipmap.approve_2);
            } else if (i == 2) {
                iv.setImageResource(R.mipmap.approve_3);
            }
        }
    }
}
