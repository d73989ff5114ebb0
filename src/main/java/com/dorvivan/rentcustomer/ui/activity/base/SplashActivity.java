/*
 * A startup screen that shows a privacy prompt on first run, works out the user's city, loads app
 * configuration, then moves on to the guide or main screen. City resolution uses a stored cityId
 * when one exists. Otherwise it asks for location permission, reads the last known position and
 * has the server map it to a city. If location or lookup fails, it falls back to the CityActivity
 * picker. Every branch ends in getData, which stores the config, updates StaticValues.themColor,
 * connects push and, two seconds after the response, calls intentToMain. State is shared through
 * the sp preferences, the longitude and latitude fields and StaticValues.themColor.
 */
package com.dorvivan.rentcustomer.ui.activity.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.farsunset.cim.sdk.android.CIMPushManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentatia.base.BaseDialog;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.CityBean;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.dialog.PrivacyDialog;

import java.util.List;

public class SplashActivity extends MyActivity {
    private TextView tv_title, tv_title1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title1 = findViewById(R.id.tv_title1);
        // The titles take the colour StaticValues.themColor has at this point. A later change in
        // getData does not recolour them.
        tv_title.setTextColor(Color.parseColor(StaticValues.themColor));
        tv_title1.setTextColor(Color.parseColor(StaticValues.themColor));
    }

    @Override
    protected void initData() {
        // locationManager is set before resolveCity can reach startLocation, and onDestroy also
        // uses it.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // An empty "is_first" marks a first run. Agreeing in the dialog continues to resolveCity,
        // and refusing finishes this activity.
        if (StringUtils.isEmpty(sp.getString("is_first"))) {
            hintDialog = new PrivacyDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setHint("尊敬的用户：\n" +
                            "为了给您提供更加安全、优质的服务，我们制定了《示例企业隐私政策》，本隐私政策是示例企业收集、利用和保护客户个人信息的声明与承诺。请您仔细阅读本隐私政策，确保对其内容及相应法律后果已全部知晓并充分理解。")
                    .setConfirm("同意")
                    .setCancel("拒绝")
                    .setOnDialogListener(new MyDialog.OnDialogListener() {
                        @Override
                        public void onCommit(Object object) {
                            resolveCity();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    })
                    .create();
            hintDialog.show();
        } else {
            resolveCity();
        }


    }

    private void resolveCity() {
        // Once a cityId has been saved, startup skips location entirely and goes straight to
        // getData.
        if (StringUtils.isEmpty(sp.getString("cityId"))) {
            getLocation();
        } else {
            getData();
        }
    }

    private void getData() {
        OkHttpManager.get()
                .url(HttpConnectUrl.findIconList)
                .build()
                .execute(new ResultCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw response is saved under "seting" and then parsed back from
                        // preferences into a DataBean<ConfigBean>.
                        sp.saveValue("seting", response);
                        Gson gson = new Gson();
                        DataBean<ConfigBean> dataBean = gson.fromJson(sp.getString("seting"), new TypeToken<DataBean<ConfigBean>>() {
                        }.getType());

                        // Only appColor entries with setSymbol "theme_color" are applied. Example:
                        // stored "#3F51B5" and server value "#E91E63" differ, so "#E91E63" is
                        // saved and becomes StaticValues.themColor. If the two are equal, the
                        // stored value is used.
                        if (dataBean.getResult().getAppColor() != null && dataBean.getResult().getAppColor().size() > 0) {
                            for (ConfigBean bean : dataBean.getResult().getAppColor()) {
                                if ("theme_color".equals(bean.getSetSymbol())) {
                                    String old = sp.getString("them_color");
                                    if (!old.equals(bean.getValue1())) {
                                        sp.saveValue("them_color",bean.getValue1());
                                        StaticValues.themColor = bean.getValue1();
                                    }else {
                                        StaticValues.themColor = old;
                                    }
                                }
                            }
                        }
                        // The next screen opens 2000 ms after the config response arrives, so this
                        // screen stays visible at least that long.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                intentToMain();
                            }
                        }, 2000);

                    }
                });
        // The push connection starts right after the request is queued and does not wait for the
        // response.
        CIMPushManager.connect(this, StaticValues.ip, StaticValues.PORT);
    }

    private void intentToMain() {
        // A first run goes to the guide screen and any later run goes to MainActivity. This screen
        // finishes in both cases.
        if (StringUtils.isEmpty(sp.getString("is_first"))) {
            GuideActivity.start(this, null);
        } else {
            startActivity(MainActivity.class);
        }
        finish();
    }

    /**
     * This is the fallback when location or the server lookup gives no city. A city picked in
     * CityActivity has its id and name saved before getData runs. Only onSelected is overridden.
     */
    private void intentToCity() {
        if (StringUtils.isEmpty(sp.getString("cityId"))) {
            CityActivity.start(this, new OnStartActivityListener() {

                @Override
                public void onSelected(Object object) {
                    CityBean bean = (CityBean) object;
                    sp.saveValue("cityId", bean.getId());
                    sp.saveValue("cityName", bean.getCityname());
                    getData();
                }
            });
        } else {
            getData();
        }
    }

    private double longitude, latitude;

    private void getCity() {
        OkHttpManager.get()
                .url(HttpConnectUrl.findCity)
                .addParams("longitude", longitude + "")
                .addParams("latitude", latitude + "")
                .build()
                .execute(new ResultCallback<DataBean<ConfigBean>>() {
                    @Override
                    public void onResponse(DataBean<ConfigBean> response) {
                        // A null result means the server found no city for the coordinates, so the
                        // user picks one instead.
                        if (response.getResult() == null) {
                            intentToCity();
                            return;
                        }
                        sp.saveValue("cityId", response.getResult().getId());
                        sp.saveValue("cityName", response.getResult().getCityName());
                        getData();
                    }
                });
    }

    private void updateLocation(Location location) {
    }


    private final int REQUEST_CODE_ADDRESS = 100;
    private String SubAdminArea;

    private BaseDialog hintDialog;


    private LocationManager locationManager;
    /**
     * The callbacks do nothing. The position is read once with getLastKnownLocation in
     * startLocation.
     */
    public LocationListener locationListener = new LocationListener() {
        // Provider's status change
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        // Provider being enabled
        public void onProviderEnabled(String provider) {
        }

        // Provider being disabled
        public void onProviderDisabled(String provider) {
        }

        // The place may regularly change with time
        public void onLocationChanged(Location location) {
        }
    };
    private String locationProvider = null;
    public static final int LOCATION_CODE = 301;

    private void getLocation() {
        // Below API 23, permissions are granted at install time, so location starts directly. From
        // API 23 on, both fine and coarse permissions are needed before starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // location permissions
                String perms[] = {Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION};
                ActivityCompat.requestPermissions(this, perms, LOCATION_CODE);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }


    private void startLocation() {
        try {
            // The network provider is preferred over GPS. If neither is enabled, locationProvider
            // stays null, the inner catch swallows the resulting exception, location stays null
            // and the picker opens.
            List<String> proList = locationManager.getProviders(true);
            if (proList.contains(LocationManager.NETWORK_PROVIDER)) {
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else if (proList.contains(LocationManager.GPS_PROVIDER)) {
                locationProvider = LocationManager.GPS_PROVIDER;
            }
            Location location = null;
            try {
                // Updates are requested at a minimum of 3000 ms and 1 metre apart.
                locationManager.requestLocationUpdates(locationProvider, 3000, 1,
                        locationListener);
                location = locationManager.getLastKnownLocation(locationProvider);
            } catch (Exception e) {

            }

            // With no last known fix, the user chooses a city by hand and the lookup is skipped.
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
            } else {
                intentToCity();
                return;
            }

            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                // The coordinates are stored as strings before getCity sends them to the server.
                sp.saveValue("cityLatitude", latitude + "");
                sp.saveValue("cityLongitude", longitude + "");
                getCity();
            }


        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Both results must be granted, in the order of the perms array: fine, then coarse. A
        // denial opens the city picker instead.
        if (requestCode == LOCATION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else
                intentToCity();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the updates asked for in startLocation, which would otherwise keep this screen.
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }
}
