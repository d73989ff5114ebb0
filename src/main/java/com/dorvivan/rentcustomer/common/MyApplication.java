/*
 * Process-wide setup: onCreate keeps the context and preferences in static fields, starts push,
 * saves the push registration ID, configures the map, crash, swipe-back and refresh libraries, and
 * starts a repeating timer. Every minute the timer fetches broker news for the city saved under
 * cityId, stores the list in newsList and posts it on the EventBus. Other classes share the static
 * fields, such as the screen size that MyActivity writes during layout.
 */
package com.dorvivan.rentcustomer.common;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.billy.android.swipe.SmartSwipeBack;
import com.farsunset.cim.sdk.android.CIMPushManager;
import com.zentatia.base.action.SwipeAction;
import com.zentatia.base.utils.ActivityStackManager;
import com.zentatia.base.utils.SharedPreferencesUtil;
import com.zentatia.base.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.base.CrashActivity;
import com.dorvivan.rentcustomer.ui.activity.base.MainActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {

    public static Context mContext;

    public static List<ConfigBean> newsList;
    public static SharedPreferencesUtil sp;
    public static String Type;
    public static String States;
    public static int screenWidth;
    public static int screenHeight;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private static final int PERIOD = 60 * 1000;//定时任务的执行周期
    private static final int DELAY = 100;//从调用task.schedule开始到Task开始执行的时间间隔

    @Override
    public void onCreate() {
        super.onCreate();
        // mContext must be set before initSDK, which uses it rather than its parameter for the map
        // and push setup.
        mContext = this;
        sp = new SharedPreferencesUtil(this);
        //极光
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        String registrationID = JPushInterface.getRegistrationID(this);
        sp.saveValue(StaticValues.RegistrationID, registrationID);
        Log.e("AppLog", "getRegistrationID == " + registrationID);
        initSDK(this);
        timeLoop();
    }

    public static void initSDK(Application application) {
        SDKInitializer.initialize(mContext);
        // 设置百度地图坐标类型
        SDKInitializer.setCoordType(CoordType.BD09LL);


        // 设置自定义全局崩溃捕捉显示的界面
        CaocConfig.Builder.create()
                .backgroundMode(CaocConfig.BACKGROUND_MODE_SHOW_CUSTOM)
                .enabled(true) //是否启用崩溃拦截
                .trackActivities(true) //是否追踪Activity
                .minTimeBetweenCrashesMs(2000) //崩溃的间隔时间(毫秒)
                .restartActivity(MainActivity.class) // 重新启动后的activity
                .errorActivity(CrashActivity.class) //程序崩溃时显示的界面
                .apply();

        ActivityStackManager.getInstance().init(application);

        // 侧滑返回，由 SwipeAction 决定是否开启
        SmartSwipeBack.activitySlidingBack(application, activity -> {
            // Activities that do not implement SwipeAction always get swipe-back; those that do
            // decide through isSwipeEnable.
            if (activity instanceof SwipeAction) {
                return ((SwipeAction) activity).isSwipeEnable();
            }
            return true;
        });

        // 设置下拉刷新回调
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // 设置全局的Header构建器
            layout.setPrimaryColorsId(R.color.white, R.color.black);
            // The header hides the last-refresh time; header and footer both use white and black
            // as their primary colors.
            return new ClassicsHeader(context).setEnableLastTime(false);
        });


        //设置默认全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.white, R.color.black);
            return new ClassicsFooter(context).setDrawableSize(20);
        });

        //关闭 CIM 推送日志
        CIMPushManager.setLoggerEnable(mContext, false);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.e("AppLog", "干掉定时");
        // Stops the periodic news fetch; onTerminate is not called on real devices, so the timer
        // normally ends with the process.
        if (mTimer != null)
            mTimer.cancel();
    }

    private void timeLoop() {

        mTimer = new Timer();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                getBrokerGoodNews();
            }
        };

        // The task first runs 100 ms after scheduling and then every 60 s, on the Timer's own
        // background thread rather than the main thread.
        mTimer.schedule(mTimerTask, DELAY, PERIOD);
    }

    /**
     * 中介好消息
     */
    private void getBrokerGoodNews() {
        String cityId = sp.getString("cityId");
        // With no saved city this tick is skipped, and the next one checks again.
        if (StringUtils.isEmpty(cityId)) return;
        OkHttpManager.get().url(HttpConnectUrl.getBrokerGoodNews)
                .addParams("cityId", cityId)
                .build()
                .execute(new ResultCallback<DataBean<ConfigBean>>() {
                    @Override
                    public void onResponse(DataBean<ConfigBean> res) {
                        // The static list is replaced with each response, and the same list is
                        // posted so subscribers get it without reading the field.
                        newsList = res.getList();
                        EventBus.getDefault().post(res.getList());
                    }
                });
    }
}
