/*
 * Lets the user pick a map point and returns it as latitude and longitude strings. The static
 * start method opens the screen with an optional TempBean and passes the result back to a
 * listener. initData places a marker on any point it is given. A map-status listener then moves
 * the chosen point and the marker to the map centre whenever a pan or zoom finishes. Tapping save
 * packs the current point into a new TempBean and finishes with RESULT_OK.
 */
package com.dorvivan.rentcustomer.ui.activity.house;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zentatia.base.BaseActivity;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.aop.Permissions;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.values.StaticValues;

import java.util.ArrayList;
import java.util.List;

public class MapLocationActivity extends MyActivity {

    /**
     * The annotation lists coarse and fine location permissions for this entry point. The result
     * lambda does nothing without a listener. On RESULT_OK it hands the "bean" extra written by
     * onClick to onSelected, and any other code, such as back, goes to onCancel.
     */
    @Permissions({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public static void start(BaseActivity activity, TempBean tempBean, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, MapLocationActivity.class);
        intent.putExtra("bean", tempBean);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("bean"));
            } else {
                listener.onCancel();
            }
        });
    }

    private LinearLayout linear_map;
    private MapView mapView;
    private TextView btn_save;
    private BaiduMap mBaiduMap;
    /**
     * The currently chosen point, which stays null until a point comes in the intent or the first
     * map move finishes.
     */
    private LatLng latLng;
    private TempBean tempBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_location;
    }

    @Override
    protected void initView() {
        linear_map = findViewById(R.id.linear_map);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setBackgroundColor(Color.parseColor(StaticValues.themColor));
        BaiduMapOptions mapOptions = new BaiduMapOptions();
        //禁止地图旋转
        mapOptions.rotateGesturesEnabled(false);
        // The map view is built in code with these options and added to the layout's container
        // instead of being inflated.
        mapView = new MapView(this, mapOptions);
        linear_map.addView(mapView);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        setOnClickListener(R.id.btn_save);
    }

    @Override
    protected void initData() {

        tempBean = (TempBean) getIntent().getSerializableExtra("bean");
        // Only the latitude is checked for emptiness; when it is present both coordinates are
        // parsed as doubles, so a latitude such as "30.5" gets a marker and the map is centred on
        // it.
        if (tempBean != null && !StringUtils.isEmpty(tempBean.getLatitude())) {
            latLng = new LatLng(Double.parseDouble(tempBean.getLatitude()), Double.parseDouble(tempBean.getLongitude()));
            showLocation();
        }
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The new point is the map centre at the moment the gesture ends, and clearing all
                // overlays first keeps a single marker on screen.
                latLng = mapStatus.target;
                mBaiduMap.clear();
                Log.e("mapdebug", "latLng == " + latLng.latitude);

                showLocation();
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed, paused and destroyed together with the activity.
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

    private void showLocation() {
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_house_location);
        List<BitmapDescriptor> iconIndoor = new ArrayList<BitmapDescriptor>();
        iconIndoor.add(bitmap);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .icons(iconIndoor).zIndex(0).period(20);
        mBaiduMap.addOverlay(markerOptions);
        // The map is recentred on the point at zoom 15 each time a marker is placed, except after a
        // pan or zoom: the map is centred on the point already, and the user's zoom stays.
        MapStatus now = mBaiduMap.getMapStatus();
        // Coordinates are compared with exact double equality, which holds after a pan because
        // latLng was copied from this same status target.
        boolean centred = now != null && now.target.latitude == latLng.latitude && now.target.longitude == latLng.longitude;
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(latLng).zoom(centred ? now.zoom : 15).build());
        mBaiduMap.setMapStatus(msu);
    }

    @Override
    public void onClick(View view) {
        // No point is chosen before the first pan or zoom when none was given.
        if (latLng == null) return;
        TempBean temp = new TempBean();
        // Concatenating with an empty string writes each double in Java's default decimal form, so
        // 30.5 becomes "30.5"; the returned bean carries no other fields.
        temp.setLatitude(latLng.latitude + "");
        temp.setLongitude(latLng.longitude + "");
        setResult(Activity.RESULT_OK, new Intent().putExtra("bean", temp));
        finish();
    }
}
