/*
 * Tracks the app's live activities in one list ordered by recency. An activity moves to the end of
 * the list when it is created and again when it is resumed, and it is dropped when destroyed, so
 * the last element is the most recently resumed one. getInstance returns the single shared
 * instance, and init must be called with the Application before the list starts filling.
 */
package com.zentatia.base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the created, not yet destroyed activities; the last created or resumed one is on top.
 * init registers it with
 * the application.
 */
public final class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ActivityStackManager sInstance;

    private final List<Activity> mActivitySet = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityStackManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityStackManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 获取栈顶的 Activity（最后创建的那个），没有则返回 null
     */
    public Activity getTopActivity() {
        // Example: create A, create B, then return to A; A's resume moves it to the end, so A is
        // returned.
        return mActivitySet.isEmpty() ? null : mActivitySet.get(mActivitySet.size() - 1);
    }

    /**
     * 销毁所有的 Activity
     */
    public void finishAllActivities() {
        // Iterates over a copy so that removals from onActivityDestroyed cannot disturb the loop;
        // activities that are already finishing are skipped.
        for (Activity activity : new ArrayList<>(mActivitySet)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing first keeps each activity in the list at most once.
        mActivitySet.remove(activity);
        mActivitySet.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The shown activity counts as the top one.
        mActivitySet.remove(activity);
        mActivitySet.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivitySet.remove(activity);
    }
}
