/* Stand-in for the Baidu map search SDK's BikingRouteResult (no registry serves that SDK): named by
 * the route listener only; the app asks for no such route, so the stand-in never answers one. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
