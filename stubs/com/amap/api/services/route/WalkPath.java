// Stand-in for an AMap walking route path.
package com.amap.api.services.route;

import java.util.List;

public class WalkPath extends Path<WalkStep> {

    WalkPath(float distance, List<WalkStep> steps) {
        super(distance, steps);
    }
}
