/* Stand-in for the Baidu map search SDK's WalkingRouteResult (no registry serves that SDK): the
 * routes found, or RESULT_NOT_FOUND with none. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
    List<WalkingRouteLine> routeLines;

    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}
