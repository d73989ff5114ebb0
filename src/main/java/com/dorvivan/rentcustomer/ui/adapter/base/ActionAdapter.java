/*
 * Binds TempBean items into a three-column grid of cells, each showing the item's key as text and
 * its value as an image resource.
 */
package com.dorvivan.rentcustomer.ui.adapter.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class ActionAdapter extends MyAdapter<TempBean> {
    public ActionAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private ImageView iv;
        private TextView tv_key;

        public ViewHolder() {
            super(R.layout.item_house_mating);
        }

        @Override
        public void onBindView(int position) {
            iv = findViewById(R.id.iv);
            tv_key = findViewById(R.id.tv_key);

            if (getItem(position)!=null){
                tv_key.setText(getItem(position).getKey());
                // The value string must hold a decimal drawable resource id because it goes
                // through Integer.parseInt. A non-numeric value throws NumberFormatException, and
                // a null item leaves the cell as it was.
                iv.setImageResource(Integer.parseInt(getItem(position).getValue()));
            }
        }
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // With three columns, items 0 to 2 form the first row and item 3 starts the second.
        return new GridLayoutManager(getContext(), 3);
    }
}
