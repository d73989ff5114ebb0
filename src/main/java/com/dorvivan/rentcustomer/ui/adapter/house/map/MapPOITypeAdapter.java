/*
 * Shows POI category choices as a five-column grid in which at most one category is highlighted
 * after setSelection. setSelection clears the choose flag on every ConfigBean, sets it on the
 * given position and redraws all rows. Each bind then colours that row's text and underline from
 * its flag.
 */
package com.dorvivan.rentcustomer.ui.adapter.house.map;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.values.StaticValues;

/**
 * POI类型搜索
 */
public class MapPOITypeAdapter extends MyAdapter<ConfigBean> {

    /**
     * 构造器
     *
     * @param context 上下文
     */
    public MapPOITypeAdapter(Context context) {
        super(context);
    }


    /**
     * Keeps a single selection: with four categories and position 2, items 0, 1 and 3 end unchosen
     * and item 2 ends chosen.
     */
    public void setSelection(int position) {
        for (ConfigBean bean : getData()) {
            bean.setChoose(false);
        }
        getItem(position).setChoose(true);
        notifyDataSetChanged();
    }

    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderHouse();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Five columns, so ten categories fill two rows.
        return  new GridLayoutManager(getContext(),5);
    }

    class ViewHolderHouse extends ViewHolder {
        private TextView tv_name;
        private View view_line;

        public ViewHolderHouse() {
            super(R.layout.item_map_poi_type);
        }

        @Override
        public void onBindView(final int position) {
            tv_name = findViewById(R.id.tv_title);
            view_line = findViewById(R.id.view_line);
            // The underline's rounded background always uses the theme colour; only its visibility
            // follows the selection.
            setCornerRadii(view_line, StaticValues.themColor);

            ConfigBean bean = getItem(position);
            tv_name.setText(bean.getValue());
            if (bean.isChoose()){
                view_line.setVisibility(View.VISIBLE);
                tv_name.setTextColor(Color.parseColor(StaticValues.themColor));
            }else{
                // INVISIBLE rather than GONE keeps the underline's space, so selected and
                // unselected cells keep the same height.
                view_line.setVisibility(View.INVISIBLE);
                tv_name.setTextColor(Color.BLACK);
            }

        }
    }
}
