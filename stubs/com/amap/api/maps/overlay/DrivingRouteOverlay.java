// Stand-in for the AMap driving route overlay: keeps the path; drawing does nothing here.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay extends RouteOverlay {
    private final DrivePath mPath;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        super(map, start, end);
        mPath = path;
    }
}
