// Stand-in for the AMap location manager: the device position is whatever setLocation() last set (none: no report).
package com.amap.api.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    static final String PROVIDER = "lbs";
    private static final LocationManagerProxy INSTANCE = new LocationManagerProxy();
    private static AMapLocation sLocation;
    private final List<AMapLocationListener> mListeners = new ArrayList<AMapLocationListener>();

    /** Sets the device position (null: no fix) and reports it to the registered listeners. */
    public static void setLocation(AMapLocation location) {
        sLocation = location;
        if (location != null) {
            for (AMapLocationListener l : new ArrayList<AMapLocationListener>(INSTANCE.mListeners)) {
                l.onLocationChanged(location);
            }
        }
    }

    public static LocationManagerProxy getInstance(Context context) {
        return INSTANCE;
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance,
                                       AMapLocationListener listener) {
        mListeners.add(listener);
        if (sLocation != null) {
            listener.onLocationChanged(sLocation);
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        mListeners.remove(listener);
    }

    public void destory() {
    }
}
