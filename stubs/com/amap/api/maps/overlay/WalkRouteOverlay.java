// Stand-in for the AMap walking route overlay: keeps the path; drawing does nothing here.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

public class WalkRouteOverlay extends RouteOverlay {
    private final WalkPath mPath;

    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(map, start, end);
        mPath = path;
    }
}
