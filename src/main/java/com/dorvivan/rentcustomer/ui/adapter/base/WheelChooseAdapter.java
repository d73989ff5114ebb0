/*
 * Shows ConfigBean labels as wheel entries and appends the public unit suffix to each label,
 * except the label equal to the literal compared below.
 */
package com.dorvivan.rentcustomer.ui.adapter.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class WheelChooseAdapter extends MyAdapter<ConfigBean> {
    /**
     * Callers set this directly, and it is read on every bind. A value that StringUtils.isEmpty
     * treats as empty turns the suffix off.
     */
    public String unit;

    public WheelChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tv_name;

        public ViewHolder() {
            super(R.layout.item_wheel_choose);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);

            ConfigBean cb = getItem(position);
            if (!StringUtils.isEmpty(unit)) {
                // With unit "m", a label "50" shows as "50m", while the label matching this
                // literal is shown without the suffix.
                if (!"不限".equals(cb.getLabelName())) {
                    tv_name.setText(cb.getLabelName() + unit);
                } else {
                    tv_name.setText(cb.getLabelName());
                }
            } else {
                tv_name.setText(cb.getLabelName());
            }
        }
    }
}
