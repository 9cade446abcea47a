/* Stand-in for the Baidu map search SDK's WalkingRouteLine (no registry serves that SDK): a route
 * on foot at 1.2 m/s, laid out as RouteLine says. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
    public static class WalkingStep extends RouteStep {
    }

    WalkingRouteLine(LatLng start, LatLng end) {
        plan(start, end, 1.2, "步行");
    }

    @Override
    protected WalkingStep newStep() {
        return new WalkingStep();
    }
}
