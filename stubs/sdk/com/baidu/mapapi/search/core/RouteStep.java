/* Stand-in for the Baidu map search SDK's route steps (no registry serves that SDK): one straight
 * stretch of a route, with its length in metres, its time in seconds, its heading in degrees
 * clockwise from north, the instruction for it and the points it runs through. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {
    int distance, duration, direction;
    RouteNode entrance, exit;
    String instructions;
    List<LatLng> wayPoints;

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public int getDirection() {
        return direction;
    }

    public RouteNode getEntrance() {
        return entrance;
    }

    public RouteNode getExit() {
        return exit;
    }

    public String getInstructions() {
        return instructions;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
