package com.dorvivan.rentcustomer.ui.views.search;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.values.StaticValues;

/**
 * One column of the filter popup: areas (type 0), business districts (1), rent ranges (2) or sort
 * orders (-4). A chosen entry shows in the theme colour.
 */
public class SearchAreaAdapter extends MyAdapter<ConfigBean> {
    private int type;

    public SearchAreaAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder();
    }

    /**
     * The text an entry shows: business districts have a businessName, dictionary entries a
     * labelName (a room type's name is its group's title), the other entries a name, and entries
     * built in the app a value.
     */
    static String nameOf(ConfigBean bean) {
        if (!StringUtils.isEmpty(bean.getBusinessName())) return bean.getBusinessName();
        if (!StringUtils.isEmpty(bean.getLabelName())) return bean.getLabelName();
        if (!StringUtils.isEmpty(bean.getName())) return bean.getName();
        return bean.getValue();
    }

    class ViewHolder extends BaseAdapter.ViewHolder {

        public ViewHolder() {
            super(R.layout.item_search_area);
        }

        @Override
        public void onBindView(int position) {
            TextView tv_name = findViewById(R.id.tv_name);
            ConfigBean bean = getItem(position);
            tv_name.setText(type == 1 && bean.isChoose() ? "✓ " + nameOf(bean) : nameOf(bean));
            tv_name.setTextColor(bean.isChoose() ? Color.parseColor(StaticValues.themColor) : Color.parseColor("#333333"));
        }
    }
}
