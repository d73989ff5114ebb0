/*
 * Shows a horizontal strip of guide cards, one per GuideModel item, each inflated from item_guide.
 * Binding does not read the item: it only looks up the title and description views and tints both
 * with the app's theme color.
 */
package com.dorvivan.rentcustomer.ui.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.GuideModel;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class GuidePagerAdapter extends MyAdapter<GuideModel> {
    public GuidePagerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Horizontal orientation makes the cards scroll sideways instead of stacking vertically.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        return manager;
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tv_title;
        private TextView tv_des;

        public ViewHolder() {
            super(R.layout.item_guide);
        }

        @Override
        public void onBindView(int position) {
            tv_title = findViewById(R.id.tv_title);
            tv_des = findViewById(R.id.tv_des);

            // Color.parseColor throws IllegalArgumentException if themColor is not a valid color
            // string such as "#RRGGBB", so a bad theme value makes binding fail.
            tv_title.setTextColor(Color.parseColor(StaticValues.themColor));
            tv_des.setTextColor(Color.parseColor(StaticValues.themColor));
        }
    }
}
