// Stand-in for the AMap UI settings: keeps the my-location button flag.
package com.amap.api.maps;

public class UiSettings {
    private boolean mMyLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return mMyLocationButtonEnabled;
    }
}
