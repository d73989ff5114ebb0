// Stand-in for the Baidu map SDK's ReverseGeoCodeResult (not served).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    private final LatLng location;
    private final List<PoiInfo> poiList = new ArrayList<>();

    ReverseGeoCodeResult(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }

    /**
     * Empty: there is no address service behind the stand-in.
     */
    public String getAddress() {
        return "";
    }

    /**
     * Never null.
     */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
