/* Stand-in for the Baidu map search SDK's DrivingRouteLine (no registry serves that SDK): a route
 * by car at 30 km/h, laid out as RouteLine says. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    public static class DrivingStep extends RouteStep {
    }

    DrivingRouteLine(LatLng start, LatLng end) {
        plan(start, end, 8.3, "行驶");
    }

    @Override
    protected DrivingStep newStep() {
        return new DrivingStep();
    }
}
