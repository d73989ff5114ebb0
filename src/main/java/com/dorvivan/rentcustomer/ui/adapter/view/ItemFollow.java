/*
 * A compound view that inflates the item_follow layout into itself and shows one follow-up record.
 * The constructors chain down to initView, which inflates the layout, keeps references to its text
 * views and image list, and adds it as the only child. setData then fills those views from a
 * FollowBean, colours the date and person with the theme colour, and attaches a fresh image
 * adapter for the record's file ids.
 */
package com.dorvivan.rentcustomer.ui.adapter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.FollowBean;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.adapter.customer.FollowImageAdapter;

import org.xmlpull.v1.XmlPullParser;

public class ItemFollow extends LinearLayout {
    private FollowImageAdapter followImageAdapter;
    /**
     * Public so callers can reach the child views directly; they are assigned in initView, which
     * every constructor calls.
     */
    public TextView tv_date, tv_person, tv_remark, tv_house, tv_customer, tv_type, tv_status;
    public RecyclerView rv_follow_image;

    public ItemFollow(Context context) {
        this(context, null);
    }

    public ItemFollow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemFollow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates with a null parent, so the root is attached later by addView rather than by the
     * inflater.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_follow, null);
        XmlPullParser parser = context.getResources().getXml(R.layout.item_follow);
        AttributeSet attributeSet = Xml.asAttributeSet(parser);
        // Set here because the view was inflated without a parent, so the root's XML layout
        // params were not applied.
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tv_date = view.findViewById(R.id.tv_date);
        tv_person = view.findViewById(R.id.tv_person);
        tv_remark = view.findViewById(R.id.tv_remark);
        tv_house = view.findViewById(R.id.tv_house);
        tv_customer = view.findViewById(R.id.tv_customer);
        tv_type = view.findViewById(R.id.tv_type);
        tv_status = view.findViewById(R.id.tv_status);
        rv_follow_image = view.findViewById(R.id.rv_follow_image);
        addView(view);
    }

    /**
     * Can be called repeatedly on the same view: each call replaces the texts and builds a new
     * FollowImageAdapter, so images from an earlier record do not carry over.
     */
    public void setData(FollowBean bean) {
        tv_date.setText(bean.getFollowCreateTime());
        // The label is prefixed to the broker name, giving text like 跟进人：Name.
        tv_person.setText("跟进人：" + bean.getBrokerName());
        tv_remark.setText(bean.getDescription());
        tv_house.setText(bean.getHouseName());
        tv_customer.setText(bean.getClientCustomerName());
        tv_type.setText(bean.getTypeName());
        // Cleared on each bind so a reused view shows no leftover status.
        tv_status.setText("");
        tv_date.setTextColor(Color.parseColor(StaticValues.themColor));
        tv_person.setTextColor(Color.parseColor(StaticValues.themColor));
        followImageAdapter = new FollowImageAdapter(getContext());
        rv_follow_image.setAdapter(followImageAdapter);
        followImageAdapter.setData(bean.getFileUuid());
    }
}
