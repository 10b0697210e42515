// Stand-in for a station entrance/exit of an AMap bus route step (the stand-in route search produces none).
package com.amap.api.services.route;

public class Doorway {
    private String mName;

    public String getName() {
        return mName;
    }
}
