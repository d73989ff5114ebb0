// Stand-in for the Baidu map SDK's PoiSearch (not served): no map service is reachable, so every
// search answers, on the main looper, with an empty result without error.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * True when the search was started; the answer comes later through the listener.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGetPoiResult(new PoiResult());
        });
        return true;
    }

    /**
     * Answers still pending are dropped.
     */
    public void destroy() {
        listener = null;
    }
}
