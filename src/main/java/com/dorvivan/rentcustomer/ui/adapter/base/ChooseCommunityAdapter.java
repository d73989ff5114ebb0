/*
 * Lists TempBean entries in one of two modes chosen by pageIndex. On page 0 each row shows an
 * estate name and its detailed address. On any other page a row shows only a number, and the
 * address line is hidden.
 */
package com.dorvivan.rentcustomer.ui.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class ChooseCommunityAdapter extends MyAdapter<TempBean> {

    /**
     * Defaults to 0. setPageIndex only stores the value, so callers must refresh the list before
     * rows already bound switch mode.
     */
    private int pageIndex;

    public ChooseCommunityAdapter(Context context) {
        super(context);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tv_name, tv_add;

        public ViewHolder() {
            super(R.layout.item_choose_community);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            tv_add = findViewById(R.id.tv_add);

            if (pageIndex == 0) {
                tv_name.setText(getItem(position).getHousingEstate());
                tv_add.setText(getItem(position).getDetailedAddress());
            }else {
                // Any value other than exactly 0, such as 1 or -1, takes this branch.
                tv_name.setText(getItem(position).getNumber());
                tv_add.setVisibility(View.GONE);
            }
        }
    }
}
