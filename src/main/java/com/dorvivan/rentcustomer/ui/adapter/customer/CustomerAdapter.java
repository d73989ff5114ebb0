/*
 * Shows the agent's customer list, one card per CustomerBean with photo, name, gender title,
 * phone, target area, rent budget, last follow-up time, source, binding state and remark. Every
 * label is derived from the bean inside onBindView, and getItemViewType gives each position its
 * own view type.
 */
package com.dorvivan.rentcustomer.ui.adapter.customer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.zentatia.widget.square.RoundImage;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.CustomerBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.GlideImage;
import com.dorvivan.rentcustomer.http.values.StaticValues;

/**
 * 我的客户adapter
 */
public class CustomerAdapter extends MyAdapter<CustomerBean> {

    public CustomerAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a distinct view type; RecyclerView pools holders
        // by view type, so a holder is never shared between two positions.
        return position;
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private RoundImage iv_head;
        private TextView tv_name, tv_sex, tv_follow, tv_area, tv_phone;
        private TextView tv_price, tv_income, tv_status, tv_remark;
        private LinearLayout linear_remark;
        private Button btn_chat, btn_call, btn_follow, btn_more;

        public ViewHolder() {
            super(R.layout.item_customer);
        }

        @Override
        public void onBindView(int position) {
            iv_head = findViewById(R.id.iv_head);
            tv_name = findViewById(R.id.tv_name);
            tv_sex = findViewById(R.id.tv_sex);
            tv_follow = findViewById(R.id.tv_follow);
            tv_area = findViewById(R.id.tv_area);
            tv_phone = findViewById(R.id.tv_phone);
            tv_price = findViewById(R.id.tv_price);
            tv_income = findViewById(R.id.tv_income);
            tv_status = findViewById(R.id.tv_status);
            linear_remark = findViewById(R.id.linear_remark);
            tv_remark = findViewById(R.id.tv_remark);
            btn_chat = findViewById(R.id.btn_chat);
            btn_call = findViewById(R.id.btn_call);
            btn_follow = findViewById(R.id.btn_follow);
            btn_more = findViewById(R.id.btn_more);
            // On every bind, before any data is set, passes the grey background colour for the
            // remark box and the theme colour for the four action buttons.
            setCornerRadii(linear_remark, StaticValues.bgGrey);
            setCornerRadii(btn_chat, StaticValues.themColor);
            setCornerRadii(btn_call, StaticValues.themColor);
            setCornerRadii(btn_follow, StaticValues.themColor);
            setCornerRadii(btn_more, StaticValues.themColor);

            CustomerBean item = getItem(position);
            GlideImage.setImage(iv_head, item.getClientCustomerHeadPhoto(), getContext());
            tv_name.setText(item.getCustomerName());
            // Gender "1" gives 男士; any other value, null included, gives 女士, and the literal-first
            // equals keeps a null gender from throwing.
            if ("1".equals(item.getGender())) {
                tv_sex.setText("男士");
            } else {
                tv_sex.setText("女士");
            }
            tv_phone.setText(item.getPhoneNumber());
            tv_area.setText(item.getTargetArea());

            //预算
            tv_price.setText("");
            // The budget shows only when both ends are non-empty, e.g. min "1500" and max "3000"
            // give "1500-3000元"; if either end is missing, the text stays cleared from the line
            // above.
            if (!StringUtils.isEmpty(item.getMinRent())) {
                String min = item.getMinRent();
                if (!StringUtils.isEmpty(item.getMaxRent())) {
                    String max = item.getMaxRent();
                    min += "-" + max + "元";
                    tv_price.setText(min);
                }
            }
            //跟进时间
            tv_follow.setText(item.getLastFollowTime());
            //客户来源
            if ("1".equals(item.getClientCustomerSource())) {
                // Source "1" shows 自建; every other value, null included, shows 分享.
                tv_income.setText("自建");
            } else {
                tv_income.setText("分享");
            }
            //客户状态
            if (StringUtils.isEmpty(item.getClientCustomerId())) {
                // A customer counts as bound (已绑定) once clientCustomerId is non-empty; an empty or
                // null id shows 未绑定.
                tv_status.setText("未绑定");
            } else {
                tv_status.setText("已绑定");
            }
            //备注
            if (StringUtils.isEmpty(item.getRemark())) {
                // An empty remark shows the placeholder 暂无 instead of a blank line.
                tv_remark.setText("暂无");
            } else {
                tv_remark.setText(item.getRemark());
            }
        }
    }
}
