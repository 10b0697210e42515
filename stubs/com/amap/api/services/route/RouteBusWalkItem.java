// Stand-in for the walking part of an AMap bus route step.
package com.amap.api.services.route;

import java.util.List;

public class RouteBusWalkItem extends WalkPath {

    RouteBusWalkItem(float distance, List<WalkStep> steps) {
        super(distance, steps);
    }
}
