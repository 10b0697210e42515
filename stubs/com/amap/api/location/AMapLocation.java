// Stand-in for the AMap location fix: a plain android Location from provider "lbs".
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(double latitude, double longitude) {
        super(LocationManagerProxy.PROVIDER);
        setLatitude(latitude);
        setLongitude(longitude);
    }
}
