// Stand-in for SmartSwipe's SmartSwipeBack (not served): an activity that passes the filter finishes
// when the user swipes right from its left edge. No sliding animation.
package com.billy.android.swipe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.Window;

import androidx.appcompat.view.WindowCallbackWrapper;

public class SmartSwipeBack {

    /**
     * Decides per activity whether it gets swipe-back.
     */
    public interface ActivitySwipeBackFilter {
        boolean onFilter(Activity activity);
    }

    /**
     * Width of the edge a swipe must start in.
     */
    private static final int EDGE_DP = 20;

    public static void activitySlidingBack(Application application, ActivitySwipeBackFilter filter) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (filter == null || filter.onFilter(activity)) {
                    Window window = activity.getWindow();
                    window.setCallback(new EdgeSwipeCallback(activity, window.getCallback()));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
            }
        });
    }

    /**
     * Sees every touch before the activity's views. A drag that starts in the left edge and moves
     * mostly rightwards is taken from the views (they get a cancel); released after a third of the
     * window width, it finishes the activity.
     */
    private static class EdgeSwipeCallback extends WindowCallbackWrapper {
        private final Activity activity;
        private final int edgeSize;
        private final int touchSlop;
        private boolean tracking;
        private boolean swiping;
        private float downX, downY;

        EdgeSwipeCallback(Activity activity, Window.Callback wrapped) {
            super(wrapped);
            this.activity = activity;
            edgeSize = (int) (EDGE_DP * activity.getResources().getDisplayMetrics().density);
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    tracking = event.getX() <= edgeSize;
                    swiping = false;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (tracking && !swiping) {
                        float dx = event.getX() - downX;
                        float dy = event.getY() - downY;
                        if (dx > touchSlop && dx > Math.abs(dy)) {
                            swiping = true;
                            MotionEvent cancel = MotionEvent.obtain(event);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                    if (swiping) return true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean wasSwiping = swiping;
                    tracking = false;
                    swiping = false;
                    if (wasSwiping) {
                        int width = activity.getWindow().getDecorView().getWidth();
                        // Only the distance at release decides here, so a quick rightward fling
                        // shorter than a third of the width keeps the activity, whereas SmartSwipe
                        // also acts on fling velocity.
                        if (event.getActionMasked() == MotionEvent.ACTION_UP
                                && event.getX() - downX > width / 3f) {
                            activity.finish();
                        }
                        return true;
                    }
                    break;
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
