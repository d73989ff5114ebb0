/*
 * Shows the names of HouseBean items as one horizontally scrolling row of labels, each with its
 * background styled through setCornerRadii using a fixed colour string.
 */
package com.dorvivan.rentcustomer.ui.adapter.house;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class LabelAdapter extends MyAdapter<HouseBean> {


    public LabelAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }
    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        LinearLayoutManager manager=new LinearLayoutManager(context);
        // Without this the LinearLayoutManager would stack the labels vertically, its default
        // orientation.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        return manager;
    }
    class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tv_name;
        private LinearLayout linear_bg;
        public ViewHolder(){
            super(R.layout.item_house_label);
        }

        @Override
        public void onBindView(int position) {
            linear_bg = findViewById(R.id.linear_bg);
            tv_name = findViewById(R.id.tv_name);
            // Styling runs on every bind with the same colour, so each label gets it whichever row
            // the recycled holder showed before.
            setCornerRadii(linear_bg,"#EAF6FC");
            // The item must be non-null; its name is the only field shown.
            tv_name.setText(getItem(position).getName());
        }
    }
}
