/* Stand-in for the Baidu map search SDK's RouteLine (no registry serves that SDK; routes come from
 * a map server): a route between two points. The stand-in has no road network: its route runs
 * along the meridian of the start to the latitude of the end, then along that parallel to the
 * end, one step for each stretch, timed at the walking or driving speed the search gives. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public abstract class RouteLine<T extends RouteStep> {
    private static final String[] HEADINGS = {"北", "东", "南", "西"};
    private RouteNode starting, terminal;
    private final List<T> steps = new ArrayList<>();
    private int distance, duration;

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    protected abstract T newStep();

    /** verb names the way of going in the instructions, e.g. 步行 (walk) or 行驶 (drive). */
    protected void plan(LatLng start, LatLng end, double metresPerSecond, String verb) {
        starting = new RouteNode(start, null);
        terminal = new RouteNode(end, null);
        LatLng corner = new LatLng(end.latitude, start.longitude);
        addStep(start, corner, metresPerSecond, verb);
        addStep(corner, end, metresPerSecond, verb);
    }

    private void addStep(LatLng from, LatLng to, double metresPerSecond, String verb) {
        double metres = DistanceUtil.getDistance(from, to);
        if (metres < 1) {
            return;
        }
        T step = newStep();
        step.entrance = new RouteNode(from, null);
        step.exit = new RouteNode(to, null);
        if (from.longitude == to.longitude) {
            step.direction = to.latitude > from.latitude ? 0 : 180;
        } else {
            step.direction = to.longitude > from.longitude ? 90 : 270;
        }
        step.distance = (int) Math.round(metres);
        step.duration = (int) Math.round(metres / metresPerSecond);
        step.instructions = "向" + HEADINGS[step.direction / 90] + verb
                + (metres < 1000 ? step.distance + "米" : String.format(Locale.ROOT, "%.1f公里", metres / 1000));
        step.wayPoints = Arrays.asList(from, to);
        steps.add(step);
        distance += step.distance;
        duration += step.duration;
    }
}
