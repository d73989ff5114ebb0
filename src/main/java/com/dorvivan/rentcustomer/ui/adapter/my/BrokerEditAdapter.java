/*
 * Renders a broker-profile editing form from TempBean rows, choosing one of three row shapes
 * inside a single item layout by each bean's type. Type 0 is an avatar row whose value is the
 * image to load. Type 4 is an action row that shows only the key, in the theme colour. Every other
 * type is a selectable field that shows its value or a placeholder prompt. The view type reported
 * for every position is the page value set from outside, so all rows share one type.
 */
package com.dorvivan.rentcustomer.ui.adapter.my;

import android.content.Context;
import android.graphics.Color;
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
import com.dorvivan.rentcustomer.http.GlideImage;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class BrokerEditAdapter extends MyAdapter<TempBean> {
    /**
     * Returned as the view type for every row; it stays 0 until setPage is called.
     */
    private int page;

    public BrokerEditAdapter(Context context) {
        super(context);
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderBase();
    }

    @Override
    public int getItemViewType(int position) {
        return page;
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

            // Every optional part is hidden, and the separator is re-shown, on each bind. A reused
            // holder may come from a row of another type, and each branch below turns on only what
            // it needs.
            linear_sel.setVisibility(View.GONE);
            iv_head.setVisibility(View.GONE);
            tv_login.setVisibility(View.GONE);
            linear_info.setVisibility(View.GONE);

            TempBean tb = getItem(position);
            tv_name.setText(tb.getKey());
            tv_name.setGravity(Gravity.CENTER_VERTICAL);
            view_line.setVisibility(View.VISIBLE);
            if (tb.getType() == 0) {
                linear_info.setVisibility(View.VISIBLE);
                iv_head.setVisibility(View.VISIBLE);
                // A non-empty value is handed to GlideImage as the image to load; otherwise the
                // bundled default head image is shown.
                if (!StringUtils.isEmpty(tb.getValue())) {
                    GlideImage.setImage(iv_head, tb.getValue(), getContext());
                } else {
                    iv_head.setImageResource(R.mipmap.def_head);
                }
            } else if (tb.getType() == 4) {
                // The action row drops the separator and shows the key again in tv_login, coloured
                // with the theme colour string.
                view_line.setVisibility(View.GONE);
                tv_login.setVisibility(View.VISIBLE);
                tv_login.setText(tb.getKey());
                tv_login.setTextColor(Color.parseColor(StaticValues.themColor));
            } else {
                linear_info.setVisibility(View.VISIBLE);
                linear_sel.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(tb.getValue())){
                    tv_des.setText("请选择");
                }else {
                    tv_des.setText(tb.getValue());
                }

            }

        }
    }
}
