/*
 * Lists notifications from MessageBean items. Each row has a type label, styled with the theme
 * color, and a title.
 */
package com.dorvivan.rentcustomer.ui.adapter.news;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.MessageBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class NoticeAdapter extends MyAdapter<MessageBean> {

    private int type = 0;

    public NoticeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderNotice();
    }


    class ViewHolderNotice extends BaseAdapter.ViewHolder {


        private TextView tv_name;
        private TextView tv_type;


        public ViewHolderNotice() {
            super(R.layout.item_notice);
        }

        @Override
        public void onBindView(int position) {
            tv_type = findViewById(R.id.tv_type);
            tv_name = findViewById(R.id.tv_name);
            // Restyles the label on each bind by passing the theme color string and a 60 dp value,
            // converted by StringUtils.dp2px, to setCornerSemicircle.
            setCornerSemicircle(tv_type, StaticValues.themColor, StringUtils.dp2px(60, getContext()));
            MessageBean messageBean = getItem(position);
            // The label shows the notification type name, and the row text below shows the message
            // title.
            tv_type.setText(messageBean.getNotificationTypeName());
            tv_name.setText(messageBean.getTitle());
        }
    }

    /**
     * Each position gets its own view type, so holders are reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
