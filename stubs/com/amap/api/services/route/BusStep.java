// Stand-in for an AMap bus route step: here a walk only, without bus line, entrance or exit.
package com.amap.api.services.route;

public class BusStep {
    private final RouteBusWalkItem mWalk;

    BusStep(RouteBusWalkItem walk) {
        mWalk = walk;
    }

    public RouteBusWalkItem getWalk() {
        return mWalk;
    }

    /**
     * AMap gives the step's bus line here; this stub always gives null.
     */
    public RouteBusLineItem getBusLine() {
        return null;
    }

    public Doorway getEntrance() {
        return null;
    }

    public Doorway getExit() {
        return null;
    }
}
