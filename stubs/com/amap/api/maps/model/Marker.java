// Stand-in for an AMap marker: keeps its position, title, icon, object and info-window state.
package com.amap.api.maps.model;

public class Marker {
    private static int sCount;
    private final String mId = "Marker" + (++sCount);
    private LatLng mPosition;
    private final String mTitle;
    private BitmapDescriptor mIcon;
    private Object mObject;
    private boolean mInfoWindowShown;

    /**
     * Ignores anchor, perspective and draggable, which AMap applies.
     */
    public Marker(MarkerOptions options) {
        mPosition = options.position;
        mTitle = options.title;
        mIcon = options.icon;
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    /**
     * Only sets the flag; AMap also displays the window.
     */
    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
    }
}
