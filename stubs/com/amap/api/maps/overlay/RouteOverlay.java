// Stand-in for the AMap route overlays' base: a route drawn on the map; drawing does nothing here.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;

public class RouteOverlay {
    protected final AMap map;
    protected final LatLonPoint start, end;

    RouteOverlay(AMap map, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.start = start;
        this.end = end;
    }

    public void addToMap() {
    }

    public void removeFromMap() {
    }

    public void zoomToSpan() {
    }
}
