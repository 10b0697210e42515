// Stand-in for the AMap route paths' base: a length in metres and the steps.
package com.amap.api.services.route;

import java.util.List;

public class Path<S> {
    private final float mDistance;
    private final List<S> mSteps;

    Path(float distance, List<S> steps) {
        mDistance = distance;
        mSteps = steps;
    }

    public float getDistance() {
        return mDistance;
    }

    public List<S> getSteps() {
        return mSteps;
    }
}
