// Stand-in for the bus line of an AMap bus route step (the stand-in route search produces none).
package com.amap.api.services.route;

public class RouteBusLineItem {
    private String mBusLineName;

    public String getBusLineName() {
        return mBusLineName;
    }
}
