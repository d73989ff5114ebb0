/*
 * Binds each ConfigBean as a single-text row, coloured to show whether the bean is chosen.
 * SearchTypeView sets the choose flags and calls notifyDataSetChanged so the rows recolour.
 */
package com.dorvivan.rentcustomer.ui.views.search;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class SearchTypeAdapter extends MyAdapter<ConfigBean> {

    public SearchTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tv_name;

        public ViewHolder() {
            super(R.layout.item_search_type);
        }

        @Override
        public void onBindView(int position) {
            // Looks up the text view on every bind. Chosen beans take the theme colour and all
            // others a fixed #333333.
            tv_name = findViewById(R.id.tv_name);
            ConfigBean configBean = getItem(position);
            tv_name.setText(configBean.getValue());
            tv_name.setTextColor(configBean.isChoose() ? Color.parseColor(StaticValues.themColor) : Color.parseColor("#333333"));
        }
    }
}
