/*
 * Shows selectable tags in a four-column grid. setSelect flips one item's isChoose flag and
 * redraws the list, so any number of tags can be chosen at once. The caller reads the choices from
 * the items' flags. Chosen tags get a theme-colour background with white text; the rest get grey
 * with black text.
 */
package com.dorvivan.rentcustomer.ui.adapter.house.add;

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

public class LabelSelectAdapter extends MyAdapter<ConfigBean> {
    public LabelSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }
    /**
     * Toggles the item at index, which must be a valid position. For example, an item with
     * isChoose true becomes false. The whole list is then redrawn rather than only the changed
     * row.
     */
    public void setSelect(int index) {
        if (getItem(index).isChoose()) {
            getItem(index).setChoose(false);
        } else {
            getItem(index).setChoose(true);
        }
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new GridLayoutManager(getContext(), 4);
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tv_name;
        private LinearLayout linear_bg;
        public ViewHolder() {
            super(R.layout.item_house_select_label);
        }

        @Override
        public void onBindView(int i) {
            linear_bg = findViewById(R.id.linear_bg);
            tv_name = findViewById(R.id.tv_name);
            // Colours come only from the item's isChoose flag, so a reused holder always shows the
            // state of the item it is bound to.
            if (getItem(i).isChoose()) {
                setCornerRadii(linear_bg, StaticValues.themColor);
                tv_name.setTextColor(Color.WHITE);
            } else {
                setCornerRadii(linear_bg, StaticValues.bgGrey);
                tv_name.setTextColor(Color.BLACK);
            }
            tv_name.setText(getItem(i).getTagName());
        }
    }
}
