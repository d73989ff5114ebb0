/*
 * Binds map search results (PoiInfo) into rows showing each place's name, address and
 * straight-line distance from the current house. The owner passes the house with setHouseBean and
 * then supplies the results. Each bind reads the house coordinates afresh, so a new house takes
 * effect on the next refresh.
 */
package com.dorvivan.rentcustomer.ui.adapter.house.map;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.common.MyAdapter;

/**
 * POI地址查询
 */
public class MapPOIInfoAdapter extends MyAdapter<PoiInfo> {

    /**
     * This is the origin for the distance column; while it is null, every row shows "0m".
     */
    private HouseBean houseBean;

    /**
     * 构造器
     *
     * @param context 上下文
     */
    public MapPOIInfoAdapter(Context context) {
        super(context);
    }

    public void setHouseBean(HouseBean houseBean) {
        this.houseBean = houseBean;
    }

    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderHouse();
    }

    class ViewHolderHouse extends ViewHolder {
        private TextView tv_name;
        private TextView tv_rim;
        private TextView tv_address;


        public ViewHolderHouse() {
            super(R.layout.item_map_poi_info);
        }

        @Override
        public void onBindView(final int position) {
            tv_name = findViewById(R.id.tv_title);
            tv_rim = findViewById(R.id.tv_rim);
            tv_address = findViewById(R.id.tv_address);

            PoiInfo bean = getItem(position);
            tv_name.setText(bean.getName());
            if (houseBean != null) {
                // The house stores its coordinates as strings, so they are parsed here; a value
                // that is not a number makes parseDouble throw during binding.
                LatLng sourceLatLng = new LatLng(Double.parseDouble(houseBean.getLatitude()),
                        Double.parseDouble(houseBean.getLongitude()));
                LatLng endLatLng = bean.getLocation();
                double distance = DistanceUtil.getDistance(sourceLatLng, endLatLng);
                // DistanceUtil gives the straight-line distance between the house and the place,
                // which passes through showDouble as text and gets an "m" suffix.
                tv_rim.setText(StringUtils.showDouble(distance + "") + "m");
            } else {
                tv_rim.setText("0m");
            }
            tv_address.setText(bean.getAddress());

        }
    }
}
