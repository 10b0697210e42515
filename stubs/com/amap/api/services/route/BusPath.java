// Stand-in for an AMap bus route path.
package com.amap.api.services.route;

import java.util.List;

public class BusPath extends Path<BusStep> {

    BusPath(float distance, List<BusStep> steps) {
        super(distance, steps);
    }
}
