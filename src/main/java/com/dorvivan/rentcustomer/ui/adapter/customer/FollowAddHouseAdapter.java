/*
 * Lists the houses picked on the follow-up form, one item_follow_add_house row per HouseBean
 * showing its housing name. FollowAddAdapter hooks a delete click on each row's iv_del_house.
 */
package com.dorvivan.rentcustomer.ui.adapter.customer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class FollowAddHouseAdapter extends MyAdapter<HouseBean> {
    public FollowAddHouseAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolderHouse();
    }

    /**
     * Each position is its own view type, so holders are not shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolderHouse extends ViewHolder {
        private TextView tv_name;

        public ViewHolderHouse() {
            super(R.layout.item_follow_add_house);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            tv_name.setText(getItem(position).getHousingName());
        }
    }
}
