/*
 * Draws the key/value rows that LeaseInfoAdapter's base holder builds from a lease. Each row
 * always shows its first key and value. An item of type 1 also shows a second pair taken from
 * temp1/temp2. When showType is 1, the key column gets a fixed width.
 */
package com.dorvivan.rentcustomer.ui.adapter.lease.info;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class LeaseInfoBaseAdapter extends MyAdapter<TempBean> {

    public LeaseInfoBaseAdapter(Context context) {
        super(context);
    }

    /**
     * Defaults to 0, which leaves the key width as the layout gives it.
     */
    private int showType;

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseAdapter.ViewHolder {

        private LinearLayout linear1;
        private TextView tv_key1;
        private TextView tv_value1;
        private LinearLayout linear2;
        private TextView tv_key2;
        private TextView tv_value2;

        public ViewHolder() {
            super(R.layout.item_lease_info_base_info);
        }

        @Override
        public void onBindView(int position) {
            linear1 = findViewById(R.id.linear1);
            tv_key1 = findViewById(R.id.tv_key1);
            tv_value1 = findViewById(R.id.tv_value1);
            linear2 = findViewById(R.id.linear2);
            tv_key2 = findViewById(R.id.tv_key2);
            tv_value2 = findViewById(R.id.tv_value2);
            // The second pair is hidden first because holders are reused. Without this, a type-0
            // row bound into a holder that last showed a type-1 row would keep the old second pair
            // visible.
            linear2.setVisibility(View.GONE);
            TempBean item = getItem(position);
            tv_key1.setText(item.getKey());
            tv_value1.setText(item.getValue());
            // In mode 1 the first key's layout params are changed in place to 100 dp, converted to
            // pixels for the device's density.
            if (showType == 1)
                tv_key1.getLayoutParams().width = StringUtils.dp2px(100.0F, getContext());
            if (item.getType() == 1) {
                linear2.setVisibility(View.VISIBLE);
                tv_key2.setText(item.getTemp1());
                tv_value2.setText(item.getTemp2());
            }
        }

    }

}
