/*
 * Lists HouseRecordBean entries one per row, showing each record's content, creation time and
 * creator name; it overrides no layout manager, so the list uses whatever default MyAdapter
 * provides.
 */
package com.dorvivan.rentcustomer.ui.adapter.house;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.HouseRecordBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class HouseRecordAdapter extends MyAdapter<HouseRecordBean> {


    public HouseRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }
    class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tv_des;
        private TextView tv_date;
        private TextView tv_name;
        public ViewHolder(){
            super(R.layout.item_house_record);
        }

        @Override
        public void onBindView(int position) {
            // Views are looked up on every bind rather than once in the constructor.
            tv_des = findViewById(R.id.tv_des);
            tv_date = findViewById(R.id.tv_date);
            tv_name = findViewById(R.id.tv_name);
            // The item is fetched once and read three times; it must be non-null, as the getters
            // are called on it directly.
            HouseRecordBean hrb = getItem(position);
            tv_des.setText(hrb.getContent());
            tv_date.setText(hrb.getCreateTime());
            tv_name.setText(hrb.getCreateByName());
        }
    }
}
