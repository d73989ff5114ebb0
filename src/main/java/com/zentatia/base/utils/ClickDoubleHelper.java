package com.zentatia.base.utils;

import android.os.SystemClock;

/**
 * Detects a second call within TIME_INTERVAL ms of the previous one (double press).
 */
public final class ClickDoubleHelper {

    /** 两次点击的间隔（毫秒） */
    private static final long TIME_INTERVAL = 1500;

    private static long sLastClickTime;

    private ClickDoubleHelper() {
    }

    /**
     * True when the previous call was less than TIME_INTERVAL ago. A true result resets the
     * window, so a third press starts over.
     */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (sLastClickTime != 0 && now - sLastClickTime < TIME_INTERVAL) {
            sLastClickTime = 0;
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
