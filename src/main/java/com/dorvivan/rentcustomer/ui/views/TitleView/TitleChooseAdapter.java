/*
 * Shows ConfigBean options as text cells in a two-column grid, colouring each label white when its
 * bean is flagged as chosen and otherwise with a colour parsed from a shared static string. The
 * selection flag lives on the beans, and this adapter only reads it when a row is bound.
 */
package com.dorvivan.rentcustomer.ui.views.TitleView;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class TitleChooseAdapter extends MyAdapter<ConfigBean> {
    public TitleChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new GridLayoutManager(getContext(),2);
    }
    class ViewHolder extends BaseAdapter.ViewHolder{
        private TextView tv_name;
        public ViewHolder() {
            super(R.layout.item_title_choose);
        }

        @Override
        public void onBindView(int position) {
            // The label is looked up again on every bind instead of once when the holder is
            // created.
            tv_name = findViewById(R.id.tv_name);

            ConfigBean configBean = TitleChooseAdapter.this.getItem(position);
            tv_name.setText(configBean.getValue());
            if (configBean.isChoose()){
                tv_name.setTextColor(Color.WHITE);
            }else {
                // Color.parseColor throws IllegalArgumentException if the static string is not a
                // valid colour, so unchosen rows fail to bind in that case.
                tv_name.setTextColor(Color.parseColor(StaticValues.top_title_del));
            }
        }
    }
}
