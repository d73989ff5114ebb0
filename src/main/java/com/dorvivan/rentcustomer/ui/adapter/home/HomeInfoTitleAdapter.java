/*
 * Renders selectable tabs in a two-column grid and tracks the selection through each ConfigBean's
 * choose flag. setSelect clears the flag on every item, sets it on one and redraws. Binding then
 * reads the flag to show either black text with iv visible or gray text with iv hidden.
 */
package com.dorvivan.rentcustomer.ui.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class HomeInfoTitleAdapter extends MyAdapter<ConfigBean> {
    public HomeInfoTitleAdapter(Context context) {
        super(context);
    }

    /**
     * Position must be a valid index into the data; afterwards only that item is chosen.
     */
    public void setSelect(int position) {
        for (ConfigBean bean : getData()) {
            bean.setChoose(false);
        }
        getItem(position).setChoose(true);
        // A full refresh is needed because the previously chosen item changes appearance too.
        notifyDataSetChanged();
    }

    @Override
    public HomeInfoTitleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeInfoTitleAdapter.ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Two columns fit the today and yesterday tabs into one row.
        return new GridLayoutManager(getContext(), 2);
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private ImageView iv;
        private TextView tv_name;

        public ViewHolder() {
            super(R.layout.item_home_info_title);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            iv = findViewById(R.id.iv);
            ConfigBean bean = getItem(position);
            tv_name.setText(bean.getValue());
            // Chosen tabs get black text and a visible iv; the others get gray text, and GONE
            // removes iv from the layout.
            if (bean.isChoose()) {
                tv_name.setTextColor(Color.BLACK);
                iv.setVisibility(View.VISIBLE);
            } else {
                tv_name.setTextColor(getColor(R.color.gray));
                iv.setVisibility(View.GONE);
            }
        }
    }
}
