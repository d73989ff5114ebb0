// Stand-in for the Baidu map SDK's MapStatus (not served): the map's centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    boolean sameAs(MapStatus other) {
        return zoom == other.zoom && target.latitude == other.target.latitude
                && target.longitude == other.target.longitude;
    }

    /**
     * Unset values stay as the map has them when the status is applied.
     */
    public static class Builder {
        private LatLng target;
        private Float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom != null ? zoom : Float.NaN);
        }
    }
}
