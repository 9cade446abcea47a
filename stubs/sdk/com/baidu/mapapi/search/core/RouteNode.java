/* Stand-in for the Baidu map search SDK's RouteNode (no registry serves that SDK): a point where a
 * route or one of its steps begins or ends. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    private final LatLng location;
    private final String title;

    RouteNode(LatLng location, String title) {
        this.location = location;
        this.title = title;
    }

    public LatLng getLocation() {
        return location;
    }

    /** The stand-in's routes run along no named roads, so their nodes have no title. */
    public String getTitle() {
        return title;
    }
}
