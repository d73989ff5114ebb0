/*
 * Renders a city index in which each CityBean row belongs to a letter section. Only the row whose
 * position equals getPositionForSection for its first letter shows the letter header. The catalog
 * value picks between a nested city grid, for the two special catalogs, and a plain city name for
 * all other rows. The nested grids are CityItemAdapter instances that all receive the click
 * listener stored here.
 */
package com.dorvivan.rentcustomer.ui.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.CityBean;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class CityAdapter extends MyAdapter<CityBean> {
    private DataBean<ConfigBean> cbData;
    private OnItemClickListener onItemClickListener;

    public CityAdapter(Context context) {
        super(context);
    }

    /**
     * Call this before rows bind. Each bind hands the current listener to a new nested adapter, so
     * rows that are already bound keep the old listener.
     */
    public void setMyOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setAction(DataBean<ConfigBean> cbData) {
        this.cbData = cbData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tv_py, tv_name;
        private RecyclerView rv_city;
        private CityItemAdapter cityItemAdapter;

        public ViewHolder() {
            super(R.layout.item_city);
        }

        @Override
        public void onBindView(int position) {

            tv_py = findViewById(R.id.tv_py);
            tv_name = findViewById(R.id.tv_name);
            rv_city = findViewById(R.id.rv_temp);

            // Both optional views start hidden, so only the branch chosen below makes one of them
            // visible.
            tv_name.setVisibility(View.GONE);
            rv_city.setVisibility(View.GONE);


            CityBean cityBean = getItem(position);
            String catalog = cityBean.getFirstLetter();
            // Grey is set on every bind, so only the header of the catalog that loads search
            // histories ends up transparent.
            tv_py.setBackgroundColor(Color.parseColor("#F8F8F8"));

            // Section header is shown only on the first item of each letter group
            if (position == getPositionForSection(catalog)) {
                tv_py.setVisibility(View.VISIBLE);
                tv_py.setText(cityBean.getFirstLetter().toUpperCase());
                if ("历".equals(catalog)){
                    tv_py.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                tv_py.setVisibility(View.GONE);
            }

            rv_city.setTag(position);
            // A new nested adapter is created on every bind. Only the catalogs that load
            // getSearchHistories or getHotCityList fill it; every other row leaves it empty and
            // hidden.
            cityItemAdapter = new CityItemAdapter(getContext());
            cityItemAdapter.setOnItemClickListener(onItemClickListener);
            rv_city.setAdapter(cityItemAdapter);

            if ("历".equals(catalog)){
                rv_city.setVisibility(View.VISIBLE);
                cityItemAdapter.setData(cityBean.getSearchHistories());
            }else if ("热".equals(catalog)){
                rv_city.setVisibility(View.VISIBLE);
                cityItemAdapter.setData(cityBean.getHotCityList());
            }else {
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(cityBean.getCityname());
            }
        }
    }

    /**
     * Scans the list in order and returns the first index whose first letter matches section,
     * ignoring case, or -1 if none matches. For letters [A, A, B], section "b" returns 2, so row 2
     * shows a header and row 1 does not.
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < getItemCount(); i++) {
            if (section.equalsIgnoreCase(getItem(i).getFirstLetter())){
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
