package com.dorvivan.rentcustomer.ui.adapter.house;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

/**
 * Row of photo categories where at most one is marked as chosen.
 */
public class HouseImageSeeTypeAdapter extends MyAdapter<ConfigBean> {
    public HouseImageSeeTypeAdapter(Context context) {
        super(context);
    }
    /**
     * Clears every choice before marking the one at position, so only that item stays chosen. A
     * full refresh follows because any row may have changed.
     */
    public void setSelection(int position){
        for (ConfigBean bean : getData()){
            bean.setChoose(false);
        }
        getItem(position).setChoose(true);
        notifyDataSetChanged();
    }

    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderHouse();
    }

    class ViewHolderHouse extends BaseAdapter.ViewHolder{


        private TextView tv_name;
        private LinearLayout linear_bg;
        public ViewHolderHouse() {
            super(R.layout.item_house_image_see_type);
        }

        @Override
        public void onBindView(int position) {
            linear_bg = findViewById(R.id.linear_bg);
            tv_name = findViewById(R.id.tv_name);
            tv_name.setText(getItem(position).getLabelName());
            // Both branches set a colour because rows are recycled. The transparent one clears a
            // previous highlight.
            if (getItem(position).isChoose()){
                linear_bg.setBackgroundColor(Color.parseColor("#4D4D4D"));
            }else {
                linear_bg.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
