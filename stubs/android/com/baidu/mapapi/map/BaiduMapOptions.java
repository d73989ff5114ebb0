// Stand-in for the Baidu map SDK's BaiduMapOptions (not served): settings for a MapView made in code.
package com.baidu.mapapi.map;

public class BaiduMapOptions {

    boolean rotateGesturesEnabled = true;

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        return this;
    }
}
