/*
 * Draws a menu of TempBean rows, each with an icon and a title; type 4 rows also show extra text
 * from temp1. The bean's value holds the icon's drawable resource id as an integer string. Type 2
 * rounds the bottom corners of the white row background, and type 3 rounds the top corners.
 */
package com.dorvivan.rentcustomer.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class MyInfoAdapter extends MyAdapter<TempBean> {

    public MyInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * The view type equals the position, so each row gets its own type value.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private LinearLayout linear_bg;
        private ImageView iv_left;
        private TextView tv_name;
        private TextView tv_des;
        private View view1,view2;

        public ViewHolder() {
            super(R.layout.item_my_info);
        }

        @Override
        public void onBindView(int position) {
            linear_bg = findViewById(R.id.linear_bg);
            iv_left = findViewById(R.id.iv_left);
            tv_name = findViewById(R.id.tv_name);
            tv_des = findViewById(R.id.tv_des);
            view1 = findViewById(R.id.view1);
            view2 = findViewById(R.id.view2);

            TempBean tb = getItem(position);

            // Only type 4 writes tv_des, and only types 2 and 3 change the corners. Rows of other
            // types leave those untouched.
            if (tb.getType()==2){
                view2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);
                setBottomCornerRadii(linear_bg, "#ffffff");
            }else if (tb.getType()==4){
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                tv_des.setText(tb.getTemp1());
            }else {
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                if (tb.getType()==3){
                    setTopCornerRadii(linear_bg, "#ffffff");
                }
            }
            tv_name.setText(tb.getKey());
            // The value must be an integer string, or Integer.parseInt throws
            // NumberFormatException here. The parsed number is used as a drawable resource id.
            iv_left.setImageResource(Integer.parseInt(tb.getValue()));

        }
    }


}
