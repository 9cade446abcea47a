/* Stand-in for the Baidu map search SDK's WalkingRoutePlanOption (no registry serves that SDK): the
 * two ends of a route to find. */
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {
    PlanNode from, to;

    public WalkingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
