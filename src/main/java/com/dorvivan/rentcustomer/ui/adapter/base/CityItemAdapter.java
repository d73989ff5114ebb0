/*
 * Shows CityBean entries as a four-column grid of city names. CityAdapter nests one instance in
 * each special-catalog row and passes its item click listener down.
 */
package com.dorvivan.rentcustomer.ui.adapter.base;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.CityBean;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

public class CityItemAdapter extends MyAdapter<CityBean> {
    private DataBean<ConfigBean> cbData;

    public CityItemAdapter(Context context) {
        super(context);
    }

    public void setAction(DataBean<ConfigBean> cbData) {
        this.cbData = cbData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView tv_name;

        public ViewHolder() {
            super(R.layout.item_city_item);
        }

        @Override
        public void onBindView(int position) {
            tv_name = findViewById(R.id.tv_name);

            CityBean cityBean =getItem(position);
            // Logs every bound item at error level, null items included, before the null check
            // runs.
            Log.e("applog","cityBean == "+cityBean);
            // A null entry leaves the name text unset.
            if (cityBean != null){
                tv_name.setText(cityBean.getCityname());
            }
        }
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // With four columns, twelve cities fill three rows and a thirteenth starts a fourth row.
        return new GridLayoutManager(getContext(), 4);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
