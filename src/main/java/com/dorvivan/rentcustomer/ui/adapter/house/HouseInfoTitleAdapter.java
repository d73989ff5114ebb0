/*
 * Renders a strip of selectable text tabs whose layout and sizing depend on a type code set by the
 * owner. setSelection marks exactly one item as chosen and refreshes. Each bind colors the chosen
 * tab in the theme color with an underline, then lets the type pick the tab width and text size.
 */
package com.dorvivan.rentcustomer.ui.adapter.house;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class HouseInfoTitleAdapter extends MyAdapter<ConfigBean> {
    public HouseInfoTitleAdapter(Context context) {
        super(context);
    }

    /**
     * Layout code: 0 gives a one-row grid of equal cells, and any other value gives a horizontal
     * list. The adapters shown here set 1 before attaching.
     */
    private int type=0;
    public void setType(int type) {
        this.type = type;
    }

    public void setSelection(int position) {
        // Clears every flag first so that only one tab ends up chosen, then redraws all rows.
        for (ConfigBean bean : getData()) {
            bean.setChoose(false);
        }
        getItem(position).setChoose(true);
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        if (type==0) {
            if (getData()!=null) {
                // One span per item, so all tabs share a single row evenly; two items give two
                // half-width columns. With no data yet, a single span is used.
                return new GridLayoutManager(getContext(), getData().size());
            } else {
                return new GridLayoutManager(getContext(), 1);
            }
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            return layoutManager;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HouseInfoTitleAdapter.ViewHolderHouse();
    }
    class ViewHolderHouse extends BaseAdapter.ViewHolder{

        private TextView tv_name;
        private View view_line;
        private LinearLayout linear_bg;

        public ViewHolderHouse() {
            super(R.layout.item_house_info_title);
        }

        @Override
        public void onBindView(int position) {
            linear_bg = findViewById(R.id.linear_bg);
            view_line = findViewById(R.id.view_line);
            tv_name = findViewById(R.id.tv_name);
            tv_name.setText(getItem(position).getValue());
            setCornerRadii(view_line, StaticValues.themColor);
            RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) linear_bg.getLayoutParams();
            // Chosen tabs get theme-colored text and the underline; the others get black text and
            // no underline.
            if (getItem(position).isChoose()) {
                tv_name.setTextColor(Color.parseColor(StaticValues.themColor));
                view_line.setVisibility(View.VISIBLE);
            } else {
                tv_name.setTextColor(Color.BLACK);
                view_line.setVisibility(View.GONE);
            }
            // Runs after the choice styling, so type 0 hides the underline even on the chosen tab
            // and marks it only by 20sp text instead of 18sp.
            if (type==0) {
                linearParams.width=RecyclerView.LayoutParams.MATCH_PARENT;
                linear_bg.setLayoutParams(linearParams);
                view_line.setVisibility(View.GONE);
                tv_name.setTypeface(null, Typeface.NORMAL);
                if (getItem(position).isChoose()){
                    tv_name.setTextSize(20);
                } else {
                    tv_name.setTextSize(18);
                }
            } else if (type==2) {
                linearParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                linear_bg.setLayoutParams(linearParams);
                tv_name.setTextSize(18);
            } else if (type==1) {
                linearParams.width= RecyclerView.LayoutParams.WRAP_CONTENT;
                linear_bg.setLayoutParams(linearParams);
                tv_name.setTextSize(18);
            } else if (type==3) {
                linearParams.width= RecyclerView.LayoutParams.WRAP_CONTENT;
                linear_bg.setLayoutParams(linearParams);
                tv_name.setTextSize(16);
            }
        }
    }

}
