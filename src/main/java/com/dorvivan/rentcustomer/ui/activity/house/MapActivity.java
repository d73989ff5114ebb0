/*
 * Drives a two-level map browse on Baidu Map. initData centres on the saved city position and
 * loads the area markers. A marker tap goes to onSelected, which at level 0 zooms in and loads
 * that area's estates, and at level 1 opens the house list. level is the shared state: getMapHouse
 * sets it only when a response arrives, and onSelected and onBackPressed read it to decide what a
 * tap or Back does. The MapView lifecycle is forwarded from the activity's own.
 */
package com.dorvivan.rentcustomer.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zentatia.base.BaseActivity;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.MapMarkClickListener;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.MapBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.GetBuilder;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.views.map.MapMarkerView;

/**
 * 地图找房. The city's areas are shown as markers with their house count; tapping an area zooms in
 * and shows its estates, and tapping an estate lists its houses (HouseActivity keyword search).
 */
public class MapActivity extends MyActivity implements MapMarkClickListener {

    /**
     * Zoom passed to moveTo, 12 for the city's areas and 15 for the estates of one area.
     */
    private static final float AREA_ZOOM = 12;
    private static final float ESTATE_ZOOM = 15;

    private MapView mapView;
    private BaiduMap baiduMap;
    private MapMarkerView mapMarkerView;
    /** 0 while the city's areas are shown, 1 while one area's estates are shown. */
    private int level;

    public static void start(BaseActivity activity, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, MapActivity.class);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK)
                listener.onSelected(data.getSerializableExtra("bean"));
            else listener.onCancel();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initView() {
        mapView = findViewById(R.id.mv);
        baiduMap = mapView.getMap();
        // Turns each MapBean into MarkerOptions styled for the current level. It gets this
        // activity as its MapMarkClickListener.
        mapMarkerView = new MapMarkerView(this);
        mapMarkerView.setMapMarkClickListener(this);
        // Each marker carries its MapBean under "bean".
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A marker without a bundle is left to the map's default handling by returning
                // false.
                if (marker.getExtraInfo() == null) return false;
                onSelected((MapBean) marker.getExtraInfo().getSerializable("bean"));
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        String lat = sp.getString("cityLatitude");
        String lng = sp.getString("cityLongitude");
        // Both coordinates must be present, and Double.parseDouble throws if either is not a
        // number.
        if (!StringUtils.isEmpty(lat) && !StringUtils.isEmpty(lng)) {
            moveTo(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)), AREA_ZOOM);
        }
        // The areas are requested even without a saved position, and the response then centres the
        // map.
        getMapHouse(null);
    }

    /**
     * area null loads the city's areas (type 1), otherwise the estates of the area with that name
     * (type 2).
     */
    private void getMapHouse(String area) {
        GetBuilder builder = OkHttpManager.get().url(HttpConnectUrl.findMapHouseList)
                .addParams("cityId", sp.getString("cityId"))
                .addParams("type", area == null ? 1 : 2);
        // The area name is sent only with the estate request.
        if (area != null) builder.addParams("name", area);
        builder.build()
                .onError(this)
                .execute(new ResultCallback<DataBean<MapBean>>() {
                    @Override
                    public void onResponse(DataBean<MapBean> response) {
                        // Old markers are cleared before drawing, so areas and estates are never
                        // shown together.
                        baiduMap.clear();
                        // level changes only here, after data arrives, so taps before then still
                        // act on the previous level.
                        level = area == null ? 0 : 1;
                        // An empty list just leaves the map cleared.
                        for (MapBean mb : response.getList()) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", mb);
                            MarkerOptions options = mapMarkerView.getMarkerOptions(level, mb).extraInfo(bundle);
                            baiduMap.addOverlay(options);
                        }
                        // Without a saved location the city view centres on the first area.
                        if (area == null && StringUtils.isEmpty(sp.getString("cityLatitude"))
                                && !response.getList().isEmpty()) {
                            MapBean first = response.getList().get(0);
                            moveTo(new LatLng(first.getLatitude(), first.getLongitude()), AREA_ZOOM);
                        }
                    }
                });
    }

    private void moveTo(LatLng latLng, float zoom) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(latLng).zoom(zoom).build()));
    }

    @Override
    public void onSelected(MapBean mapBean) {
        // Decided by the level of the markers now drawn, which the last response set.
        if (level == 0) {
            // An area: zoom in and show its estates.
            moveTo(new LatLng(mapBean.getLatitude(), mapBean.getLongitude()), ESTATE_ZOOM);
            getMapHouse(mapBean.getName());
        } else {
            // An estate: list its houses.
            HouseActivity.start(this, 0, mapBean.getName(), null);
        }
    }

    /**
     * Back from an area's estates returns to the city's areas.
     */
    @Override
    public void onBackPressed() {
        if (level == 1) {
            // Keeps the current centre, zooms out and reloads the areas. level goes back to 0 only
            // when they arrive, so a second Back before then reloads again.
            moveTo(baiduMap.getMapStatus().target, AREA_ZOOM);
            getMapHouse(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume, pause and destroy calls forwarded to run and
        // release its map rendering.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
