package com.zentatia.base.action;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.zentatia.base.utils.StringUtils;

/**
 * Posts runnables to the main thread and paints rounded backgrounds. Runnables are posted with
 * the implementer as token, so removeCallbacks() drops only its own.
 */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    default Handler getHandler() {
        return HANDLER;
    }

    default boolean post(Runnable r) {
        return postDelayed(r, 0);
    }

    default boolean postDelayed(Runnable r, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return postAtTime(r, SystemClock.uptimeMillis() + delayMillis);
    }

    default boolean postAtTime(Runnable r, long uptimeMillis) {
        return HANDLER.postAtTime(r, this, uptimeMillis);
    }

    default void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }

    /**
     * Fills the view's background with color and rounds all four corners (8 dp).
     */
    default void setCornerRadii(View view, String color) {
        float r = StringUtils.dp2px(8, view.getContext());
        setRadiiBackground(view, color, new float[]{r, r, r, r, r, r, r, r});
    }

    /**
     * Rounds only the top two corners.
     */
    default void setTopCornerRadii(View view, String color) {
        float r = StringUtils.dp2px(8, view.getContext());
        setRadiiBackground(view, color, new float[]{r, r, r, r, 0, 0, 0, 0});
    }

    /**
     * Rounds only the bottom two corners.
     */
    default void setBottomCornerRadii(View view, String color) {
        float r = StringUtils.dp2px(8, view.getContext());
        setRadiiBackground(view, color, new float[]{0, 0, 0, 0, r, r, r, r});
    }

    /**
     * Rounds the ends into half circles for a view of the given height (px).
     */
    default void setCornerSemicircle(View view, String color, int height) {
        float r = height / 2f;
        setRadiiBackground(view, color, new float[]{r, r, r, r, r, r, r, r});
    }

    default void setRadiiBackground(View view, String color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        drawable.setColor(Color.parseColor(color));
        view.setBackground(drawable);
    }
}
