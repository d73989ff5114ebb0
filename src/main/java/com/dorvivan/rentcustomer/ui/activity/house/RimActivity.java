/*
 * Shows the surroundings of one house on a map by handing the work to the MapPoiView in its
 * layout. start passes the HouseBean and routes any result to the listener. initData sets the
 * view's type to 1 before handing it the house.
 */
package com.dorvivan.rentcustomer.ui.activity.house;

import android.app.Activity;
import android.content.Intent;

import com.zentatia.base.BaseActivity;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.ui.views.houseInfo.mapPOI.MapPoiView;

public class RimActivity extends MyActivity {

    public static void start(BaseActivity activity, HouseBean b, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, RimActivity.class);
        intent.putExtra("bean", b);
        // No listener means nothing happens; RESULT_OK delivers the "bean" extra to onSelected,
        // and any other code calls onCancel.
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rim;
    }

    private MapPoiView mapPoiView;
    private HouseBean houseBean;

    @Override
    protected void initView() {
        mapPoiView = findViewById(R.id.mpv);
    }

    @Override
    protected void initData() {
        houseBean = (HouseBean) getIntent().getSerializableExtra("bean");
        mapPoiView.setType(1);
        mapPoiView.initData(houseBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity's lifecycle is passed on to the map view inside MapPoiView through its
        // mapView field, which is accessed directly.
        mapPoiView.mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapPoiView.mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapPoiView.mapView.onDestroy();
    }
}
