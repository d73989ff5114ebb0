// Stand-in for the Baidu map SDK's SDKInitializer (not served): there is no engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
    }

    /**
     * Kept only; the stand-in converts nothing, coordinates are used as given.
     */
    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
