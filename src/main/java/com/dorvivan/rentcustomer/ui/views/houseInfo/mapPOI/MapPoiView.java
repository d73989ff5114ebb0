/*
 * Shows a map with a marker at a house's position and, in type 1, a row of five category chips
 * plus a list of places found near the house for the chosen category. initData stores the house
 * and its coordinates, which searchNearby reads. Category taps and initData both go through
 * searchNearby, whose results come back through the listener into onGetPoiResult and replace the
 * list. The search object is made on the first search and released when the view leaves the
 * window. Call setType before initData, because initData only searches when type is already 1.
 */
package com.dorvivan.rentcustomer.ui.views.houseInfo.mapPOI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.ui.adapter.house.map.MapPOIInfoAdapter;
import com.dorvivan.rentcustomer.ui.adapter.house.map.MapPOITypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Baidu map centred on a house with its marker. Type 0 (house details) shows the map only; type 1
 * (RimActivity) adds the POI categories and the list of POIs of the chosen category near the house.
 * The host forwards the MapView lifecycle through {@link #mapView}.
 */
public class MapPoiView extends FrameLayout implements BaseAdapter.OnItemClickListener {

    /** Search radius around the house, in metres. */
    private static final int RADIUS = 2000;

    public MapView mapView;
    private RecyclerView rv_type;
    private RecyclerView rv_info;
    private MapPOITypeAdapter typeAdapter;
    private MapPOIInfoAdapter infoAdapter;
    /**
     * Null until the first search, and null again after detach.
     */
    private PoiSearch poiSearch;
    private HouseBean houseBean;
    /**
     * Null when the house has no coordinates; searchNearby then does nothing, so the list keeps
     * whatever rows it had.
     */
    private LatLng houseLatLng;
    private int type;

    public MapPoiView(Context context) {
        this(context, null);
    }

    public MapPoiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapPoiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false and added by hand, so the layout's root becomes this
        // frame's single child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_map_poi, this, false);
        mapView = view.findViewById(R.id.map_view);
        rv_type = view.findViewById(R.id.rv_type);
        rv_info = view.findViewById(R.id.rv_info);
        addView(view);
        typeAdapter = new MapPOITypeAdapter(context);
        List<ConfigBean> types = new ArrayList<>();
        // The first category starts chosen, so a type 1 initData has a keyword to search with from
        // the start.
        types.add(new ConfigBean("交通", true));
        types.add(new ConfigBean("教育", false));
        types.add(new ConfigBean("医疗", false));
        types.add(new ConfigBean("购物", false));
        types.add(new ConfigBean("生活", false));
        typeAdapter.setData(types);
        typeAdapter.setOnItemClickListener(this);
        rv_type.setAdapter(typeAdapter);
        infoAdapter = new MapPOIInfoAdapter(context);
        rv_info.setAdapter(infoAdapter);
        setType(0);
    }

    /**
     * 0: map only; 1: map, POI categories and the POI list.
     */
    public void setType(int type) {
        // Only stored for initData; changing the type does not rerun a search.
        this.type = type;
        int visibility = type == 1 ? VISIBLE : GONE;
        rv_type.setVisibility(visibility);
        rv_info.setVisibility(visibility);
    }

    /**
     * Marks the house and centres the map on it; in type 1 also searches the chosen category. A house
     * without latitude/longitude shows the map as it is.
     */
    public void initData(HouseBean houseBean) {
        this.houseBean = houseBean;
        // Clears earlier markers first, so a house without coordinates leaves an empty map rather
        // than the previous house's marker.
        mapView.getMap().clear();
        if (houseBean == null || StringUtils.isEmpty(houseBean.getLatitude())
                || StringUtils.isEmpty(houseBean.getLongitude())) {
            houseLatLng = null;
            return;
        }
        houseLatLng = new LatLng(Double.parseDouble(houseBean.getLatitude()),
                Double.parseDouble(houseBean.getLongitude()));
        mapView.getMap().addOverlay(new MarkerOptions().position(houseLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_house_location)));
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(houseLatLng).zoom(16).build()));
        if (type == 1) {
            for (ConfigBean bean : typeAdapter.getData()) {
                if (bean.isChoose()) {
                    searchNearby(bean.getValue());
                }
            }
        }
    }

    private void searchNearby(String keyword) {
        if (houseLatLng == null) {
            return;
        }
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(this::onGetPoiResult);
        }
        // Asks for page 0 only, within RADIUS metres of the house. Every search reports to the
        // same listener, so whichever result arrives last fills the list.
        poiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyword).location(houseLatLng)
                .radius(RADIUS).pageNum(0));
    }

    private void onGetPoiResult(PoiResult result) {
        List<PoiInfo> list = new ArrayList<>();
        // A null result, an error code or a missing list all yield an empty list, which clears the
        // rows shown.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getAllPoi() != null) {
            list.addAll(result.getAllPoi());
        }
        // The distance origin must be set before the rows are bound.
        infoAdapter.setHouseBean(houseBean);
        infoAdapter.setData(list);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Marks the tapped category before searching, so the chip highlight follows the tap even
        // when the house has no coordinates and no search runs.
        typeAdapter.setSelection(position);
        searchNearby(typeAdapter.getItem(position).getValue());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destroying and nulling the search lets a later reattach build a new search object on
        // demand.
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
    }
}
