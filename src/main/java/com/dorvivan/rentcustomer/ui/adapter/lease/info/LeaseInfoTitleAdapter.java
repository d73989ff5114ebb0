/*
 * Shows a row of ConfigBean titles in which the chosen ones are drawn in the theme color and the
 * rest in black. setSelect clears every choose flag, marks the item at the given index and redraws
 * the whole list. Afterwards exactly that one item is chosen.
 */
package com.dorvivan.rentcustomer.ui.adapter.lease.info;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.widget.square.RoundImage;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.values.StaticValues;

/**
 * <p>描述：租约信息</p>
 */
public class LeaseInfoTitleAdapter extends MyAdapter<ConfigBean> {

    public LeaseInfoTitleAdapter(Context context) {
        super(context);
    }

    /**
     * Clearing every flag first is what keeps the selection single. Without it, the previously
     * chosen title would stay colored next to the new one.
     */
    public void setSelect(int index) {
        for (ConfigBean configBean : getData()) {
            configBean.setChoose(false);
        }
        getItem(index).setChoose(true);
        // A full refresh is used because both the old and the new chosen rows change color.
        notifyDataSetChanged();
    }

    @Override
    public LeaseInfoTitleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeaseInfoTitleAdapter.ViewHolder();
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private RoundImage rv;
        private TextView tv_name;

        public ViewHolder() {
            super(R.layout.item_lease_add_title);
        }

        @Override
        public void onBindView(int position) {
            rv = findViewById(R.id.iv);
            // The image view in the shared layout is hidden on every row, leaving only the text.
            rv.setVisibility(View.GONE);
            tv_name = findViewById(R.id.tv_name);
            ConfigBean item = getItem(position);
            tv_name.setText(item.getValue());
            if (item.isChoose()) {
                // The theme color is parsed from its string form on every bind.
                tv_name.setTextColor(Color.parseColor(StaticValues.themColor));
            } else {
                tv_name.setTextColor(Color.BLACK);
            }
        }

    }

}
