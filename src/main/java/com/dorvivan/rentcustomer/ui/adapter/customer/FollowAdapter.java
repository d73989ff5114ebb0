/*
 * Shows follow-up records as item_follow rows, one per FollowBean, with the date, broker,
 * description, house, customer, mode and rating status, plus a nested grid of the record's images.
 * Binding fills the text fields and tints the date and broker lines with the theme colour parsed
 * from StaticValues. It then gives each row a fresh FollowImageAdapter fed with the bean's file
 * list.
 */
package com.dorvivan.rentcustomer.ui.adapter.customer;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.FollowBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class FollowAdapter extends MyAdapter<FollowBean> {

    public FollowAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolderFollow();
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView hands a holder
     * back only to the same position; onCreateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolderFollow extends ViewHolder {
        private TextView tv_date, tv_person, tv_remark, tv_house, tv_customer, tv_type, tv_status;
        private RecyclerView rv_follow_image;
        private FollowImageAdapter followImageAdapter;

        public ViewHolderFollow() {
            super(R.layout.item_follow);
        }

        @Override
        public void onBindView(int position) {
            tv_date = findViewById(R.id.tv_date);
            tv_person = findViewById(R.id.tv_person);
            tv_remark = findViewById(R.id.tv_remark);
            tv_house = findViewById(R.id.tv_house);
            tv_customer = findViewById(R.id.tv_customer);
            tv_type = findViewById(R.id.tv_type);
            tv_status = findViewById(R.id.tv_status);
            rv_follow_image = findViewById(R.id.rv_follow_image);
            FollowBean followBean = getItem(position);
            tv_date.setText(followBean.getFollowCreateTime());
            tv_person.setText("跟进人：" + followBean.getBrokerName());
            tv_remark.setText(followBean.getDescription());
            tv_house.setText(followBean.getHouseName());
            tv_customer.setText(followBean.getClientCustomerName());
            tv_type.setText(followBean.getModeName());
            // Only an evaluate type of exactly "1" shows the rated label. Null, empty or any other
            // value shows the awaiting-rating label.
            if ("1".equals(followBean.getEvaluateType())) {
                tv_status.setText("已评分");
            } else {
                tv_status.setText("待评分");
            }

            // Color.parseColor throws IllegalArgumentException if the theme string is not a colour
            // it can parse.
            tv_date.setTextColor(Color.parseColor(StaticValues.themColor));
            tv_person.setTextColor(Color.parseColor(StaticValues.themColor));
            followImageAdapter = new FollowImageAdapter(getContext());
            rv_follow_image.setAdapter(followImageAdapter);
            followImageAdapter.setData(followBean.getFileUuid());

        }
    }
}
