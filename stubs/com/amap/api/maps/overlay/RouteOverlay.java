// Stand-in for the AMap route overlays' base: a route drawn on the map; drawing does nothing here.
package com.amap.api.maps.overlay;

public class RouteOverlay {
    /**
     * AMap adds the route's lines and markers to the map here; this stub draws nothing.
     */
    public void addToMap() {
    }

    public void removeFromMap() {
    }

    public void zoomToSpan() {
    }
}
