/*
 * Multi-select grid of ConfigBean labels in which each item's choose flag decides how it looks.
 * setSelect flips that flag and redraws the list. The selection state lives only in the items, so
 * several labels can be chosen at once.
 */
package com.dorvivan.rentcustomer.ui.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class MoreSelAdapter extends MyAdapter<ConfigBean> {
    public MoreSelAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Toggles the flag rather than setting it, so calling this twice on position 2 returns that
     * item to its prior state. notifyDataSetChanged rebinds every row, not just the toggled one,
     * and the position must be within the list.
     */
    public void setSelect(int position) {
        getItem(position).setChoose(!getItem(position).isChoose());
        notifyDataSetChanged();
    }
    class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tv_name;
        private LinearLayout linear_bg;
        public ViewHolder() {
            super(R.layout.item_house_select_label);
        }

        @Override
        public void onBindView(int position) {
            linear_bg = findViewById(R.id.linear_bg);
            tv_name = findViewById(R.id.tv_name);

            // Chosen items pass StaticValues.themColor to setCornerRadii and get white text; other
            // items pass bgGrey and get black text. Both branches always run, so a recycled holder
            // loses its previous look.
            if (getItem(position).isChoose()){
                setCornerRadii(linear_bg, StaticValues.themColor);
                tv_name.setTextColor(Color.WHITE);
            }else {
                setCornerRadii(linear_bg, StaticValues.bgGrey);
                tv_name.setTextColor(Color.BLACK);
            }
            tv_name.setText(getItem(position).getValue());
        }
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new GridLayoutManager(getContext(), 3);
    }
}
