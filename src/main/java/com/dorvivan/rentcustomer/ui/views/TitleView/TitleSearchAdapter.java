/*
 * Shows ConfigBean options as horizontally scrolling tabs, each a label above an underline bar. A
 * chosen bean gets theme-coloured text and a visible underline. Other beans get gray text and a
 * hidden underline. Selection is read from the beans at bind time, while TitleSearchView sets it.
 */
package com.dorvivan.rentcustomer.ui.views.TitleView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class TitleSearchAdapter extends MyAdapter<ConfigBean> {
    public TitleSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation makes the filters one scrolling strip rather than a vertical
        // list.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return linearLayoutManager;
    }
    class ViewHolder extends BaseAdapter.ViewHolder{
        private TextView tv_name;
        private View view_line;
        public ViewHolder() {
            super(R.layout.item_title_search);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);
            view_line = findViewById(R.id.view_line);

            ConfigBean configBean = TitleSearchAdapter.this.getItem(position);
            tv_name.setText(configBean.getValue());
            // The underline colour is set on every bind whatever the selection, so only its
            // visibility has to change.
            view_line.setBackgroundColor(Color.parseColor(StaticValues.themColor));

            if (configBean.isChoose()){
                tv_name.setTextColor(Color.parseColor(StaticValues.themColor));
                view_line.setVisibility(View.VISIBLE);
            }else {
                tv_name.setTextColor(TitleSearchAdapter.this.getColor(R.color.gray));
                // INVISIBLE rather than GONE keeps the line's space, so a tab does not change
                // height when its selection changes.
                view_line.setVisibility(View.INVISIBLE);
            }
        }
    }
}
