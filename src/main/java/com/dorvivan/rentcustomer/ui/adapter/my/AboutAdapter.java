/*
 * Shows a list of TempBean key/value pairs as plain label rows, reusing the broker-edit item
 * layout. Every row is bound the same way: the key goes into the name text and the value into the
 * description. The avatar and login parts of that shared layout stay hidden. There is a single
 * view holder type, so rows differ only by their data.
 */
package com.dorvivan.rentcustomer.ui.adapter.my;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatia.base.utils.StringUtils;
import com.zentatia.widget.square.RoundImage;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class AboutAdapter extends MyAdapter<TempBean> {
    public AboutAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderBase();
    }

    class ViewHolderBase extends ViewHolder {
        private TextView tv_name;
        private TextView tv_des;
        private LinearLayout linear_sel;
        private RoundImage iv_head;
        private View view_line;
        private LinearLayout linear_info;
        private TextView tv_login;

        public ViewHolderBase() {
            super(R.layout.item_broker_edit);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            tv_des = findViewById(R.id.tv_des);
            linear_sel = findViewById(R.id.linear_sel);
            iv_head = findViewById(R.id.iv_head);
            view_line = findViewById(R.id.view_line);
            linear_info = findViewById(R.id.linear_info);
            tv_login = findViewById(R.id.tv_login);

            // Hides the optional parts first so that a recycled holder starts from one known
            // state. linear_info and linear_sel are shown again below, so only the avatar and
            // login text end up hidden.
            linear_sel.setVisibility(View.GONE);
            iv_head.setVisibility(View.GONE);
            tv_login.setVisibility(View.GONE);
            linear_info.setVisibility(View.GONE);

            TempBean tb = getItem(position);
            tv_name.setText(tb.getKey());
            tv_name.setGravity(Gravity.CENTER_VERTICAL);
            linear_info.setVisibility(View.VISIBLE);
            linear_sel.setVisibility(View.VISIBLE);
            tv_login.setText("");
            // A value that StringUtils.isEmpty reports as empty is written as empty text instead
            // of being passed to setText.
            if (StringUtils.isEmpty(tb.getValue())){
                tv_des.setText("");
            }else {
                tv_des.setText(tb.getValue());
            }
        }
    }

}
