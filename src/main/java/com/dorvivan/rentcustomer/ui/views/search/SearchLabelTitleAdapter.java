/*
 * Each row binds one group: its title and a tag layout built fresh from the group's option list.
 * Taps flip the options' chosen flags in place and rebuild the tags to show them. Chosen state
 * lives on the option beans themselves, so it survives rebinding and scrolling.
 */
package com.dorvivan.rentcustomer.ui.views.search;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.views.label.FlowLayout;
import com.dorvivan.rentcustomer.ui.views.label.TagAdapter;
import com.dorvivan.rentcustomer.ui.views.label.TagFlowLayout;

/**
 * The "more" filters: one row per group, titled by the group, with its options as tags. In type 2
 * every option toggles on its own; in the other types an option is the group's single choice.
 */
public class SearchLabelTitleAdapter extends MyAdapter<ConfigBean> {
    private int type;

    public SearchLabelTitleAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        // Does not rebind rows; existing tag listeners read this field at tap time, so the new
        // mode applies from the next tap.
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseAdapter.ViewHolder {

        public ViewHolder() {
            super(R.layout.item_search_label_title);
        }

        @Override
        public void onBindView(int position) {
            TextView tv_name = findViewById(R.id.tv_name);
            TagFlowLayout tfl = findViewById(R.id.tfl);
            ConfigBean group = getItem(position);
            tv_name.setText(StringUtils.isEmpty(group.getValue()) ? group.getName() : group.getValue());
            // A new adapter is made on each bind, over the group's own list, so tag changes write
            // straight into the bound group.
            TagAdapter<ConfigBean> tagAdapter = new TagAdapter<ConfigBean>(group.getList()) {
                @Override
                public View getView(FlowLayout parent, int index, ConfigBean option) {
                    TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_search_label, parent, false);
                    textView.setText(SearchAreaAdapter.nameOf(option));
                    textView.setTextColor(option.isChoose() ? Color.parseColor(StaticValues.themColor) : Color.parseColor("#333333"));
                    return textView;
                }
            };
            tfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public void onTagClick(View view, int index, FlowLayout parent) {
                    ConfigBean option = group.getList().get(index);
                    // The new state is taken before the others are cleared. So tapping the chosen
                    // option in single-choice mode unselects it and leaves the group with none
                    // chosen.
                    boolean choose = !option.isChoose();
                    if (type != 2) {
                        for (ConfigBean other : group.getList()) {
                            other.setChoose(false);
                        }
                    }
                    option.setChoose(choose);
                    // Rebuilds every tag view of this row only; the outer list is not notified.
                    tagAdapter.notifyDataChanged();
                }
            });
            // setAdapter builds the tag views at once from the current chosen flags.
            tfl.setAdapter(tagAdapter);
        }
    }
}
