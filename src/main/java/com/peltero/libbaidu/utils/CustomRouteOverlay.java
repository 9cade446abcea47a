/*
 * Builds the markers and polylines that draw a walking or driving route on a Baidu map from a
 * route line stored by setData. getOverlayOptions picks the walking or the driving drawer by the
 * route's runtime type, and each drawer appends, in order, node markers per step, the start and
 * terminal markers, one polyline per step joined to the previous step's last point, and an
 * optional connector to the user's location. Subclasses can override getLineColor, getStartMarker,
 * getTerminalMarker, getUserLocation and showInfoWindow; the defaults return 0, null or do
 * nothing, which selects asset icons, a semi-transparent blue line and no connector. Marker clicks
 * look the marker up in mOverlayList and pass its "info" extra to onRouteNodeClick.
 */
package com.peltero.libbaidu.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class CustomRouteOverlay extends OverlayManager {

    /**
     * Route to draw; while it is null getOverlayOptions returns null instead of a list.
     */
    private RouteLine mRouteLine = null;

    private Context mContext;

    public CustomRouteOverlay(BaiduMap map, Context context) {
        super(map);

        mContext = context;
    }

    /**
     * Appends to listOptions and returns nothing; routeLine must be non-null because it is
     * dereferenced at once. The early returns near the end only skip the user connector, since
     * every other option has already been added by then.
     */
    private void drawDriverLine(DrivingRouteLine routeLine,
                                List<OverlayOptions> listOptions) {

        if (routeLine.getAllStep() != null && routeLine.getAllStep().size() > 0) {
            for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {

                // Info text is the entrance title when the step has an entrance, otherwise the
                // step instructions; only the turn-node marker below carries this bundle.
                Bundle _b = new Bundle();
                _b.putString("info", step.getEntrance() == null ? step
                        .getInstructions() : step.getEntrance().getTitle());
                // 道路拐点
                if (step.getEntrance() != null) {
                    // Rotation is 360 minus the step direction, so a direction of 90 gives 270 and
                    // a direction of 0 gives 360, a full turn that looks the same as no rotation.
                    // zIndex 10 keeps markers above the lines, which use zIndex 0.
                    listOptions.add(new MarkerOptions()
                            .position(step.getEntrance().getLocation())
                            .rotate((360 - step.getDirection())).zIndex(10)
                            .anchor(0.5f, 0.5f).extraInfo(_b)
                            .icon(BitmapDescriptorFactory
                                    .fromAssetWithDpi("Icon_line_node.png")));
                }
                // 终点
                if (routeLine.getAllStep().indexOf(step) == routeLine
                        .getAllStep().size() - 1 && step.getExit() != null) {
                    // Only the last step with a non-null exit gets this node icon; it has no extra
                    // info, so clicking it does not reach onRouteNodeClick.
                    listOptions.add(new MarkerOptions().position(
                            step.getExit().getLocation()).anchor(0.5f, 0.5f)
                            .zIndex(10)
                            .icon(BitmapDescriptorFactory
                                    .fromAssetWithDpi("Icon_line_node.png")));
                }
                // 起点
                if (routeLine.getAllStep().indexOf(step) == 0
                        && step.getEntrance() != null) {
                    // For the first step this puts a second, unrotated marker on the same point as
                    // the turn-node marker, also without extra info.
                    listOptions.add(new MarkerOptions()
                            .position(step.getEntrance().getLocation())
                            .anchor(0.5f, 0.5f).zIndex(10)
                            .icon(BitmapDescriptorFactory
                                    .fromAssetWithDpi("Icon_line_node.png")));
                }
            }
        }

        // 起点
        if (routeLine.getStarting() != null) {
            Bundle _b = new Bundle();
            _b.putString("info", "起点");
            // Carries the label "起点" as info, so a click on it forwards that label to
            // onRouteNodeClick; the icon comes from getStartMarker when that is not null,
            // otherwise from Icon_start.png.
            listOptions.add(new MarkerOptions()
                    .position(routeLine.getStarting().getLocation())
                    .extraInfo(_b)
                    .icon(getStartMarker() != null ? getStartMarker()
                            : BitmapDescriptorFactory
                            .fromAssetWithDpi("Icon_start.png"))
                    .zIndex(10));
        }

        // 终点
        if (routeLine.getTerminal() != null) {
            Bundle _b = new Bundle();
            _b.putString("info", "终点");
            // Same as the start marker, but labelled "终点", with getTerminalMarker or Icon_end.png
            // as the icon.
            listOptions.add(new MarkerOptions()
                    .position(routeLine.getTerminal().getLocation())
                    .extraInfo(_b)
                    .icon(getTerminalMarker() != null ? getTerminalMarker()
                            : BitmapDescriptorFactory
                            .fromAssetWithDpi("Icon_end.png")).zIndex(10));
        }

        if (routeLine.getAllStep() != null && routeLine.getAllStep().size() > 0) {
            // Holds the last point of the previously drawn step, so each polyline starts where the
            // prior one ended. Steps with points [a1,a2] then [b1,b2] give the lines [a1,a2] and
            // [a2,b1,b2], with no gap between them.
            LatLng preLatLng = null;

            for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
                List<LatLng> points = step.getWayPoints();

                // A step with null way points draws nothing and leaves preLatLng as it was, so the
                // next line joins to the last step that was drawn.
                if (points == null)
                    continue;

                List<LatLng> linePoints = new ArrayList<LatLng>();
                if (preLatLng != null)
                    linePoints.add(preLatLng);

                linePoints.addAll(points);

                // A getLineColor result of 0 means the default argb(178,0,78,255), a blue at about
                // 70% opacity (178/255); 0 is therefore reserved and cannot be used as an actual
                // color.
                listOptions.add(new PolylineOptions()
                        .points(linePoints)
                        .width(10)
                        .color(getLineColor() == 0 ? Color.argb(178, 0, 78, 255)
                                : getLineColor()).zIndex(0));

                // The list must not be empty: with zero points the index becomes -1 and get
                // throws.
                preLatLng = points.get(points.size() - 1);
            }

            // The connector starts at the first way point of the first step; the earlier size
            // check guarantees that index 0 exists.
            DrivingRouteLine.DrivingStep firstStep = (DrivingRouteLine.DrivingStep) routeLine
                    .getAllStep().get(0);
            if (firstStep == null)
                return;

            List<LatLng> step_points = firstStep.getWayPoints();
            if (step_points == null || step_points.size() <= 0)
                return;

            LatLng first_point = step_points.get(0);

            // With the default getUserLocation, which returns null, no connector is added. The
            // method is called twice, so an override should return the same point both times.
            if (first_point == null || getUserLocation() == null)
                return;

            List<LatLng> add_points = new ArrayList<LatLng>();
            add_points.add(first_point);
            add_points.add(getUserLocation());

            listOptions.add(new PolylineOptions()
                    .points(add_points)
                    .width(10)
                    .color(getLineColor() == 0 ? Color.argb(178, 0, 78, 255)
                            : getLineColor()).zIndex(0));
        }
    }

    /**
     * Mirrors drawDriverLine for walking steps: the same marker rules, the same order, the same
     * line joining and the same optional user connector.
     */
    private void drawWalkingLine(WalkingRouteLine routeLine,
                                 List<OverlayOptions> listOptions) {

        if (routeLine.getAllStep() != null && routeLine.getAllStep().size() > 0) {

            for (WalkingRouteLine.WalkingStep step : routeLine.getAllStep()) {

                Bundle _b = new Bundle();
                _b.putString("info", step.getEntrance() == null ? step
                        .getInstructions() : step.getEntrance().getTitle());
                // 道路拐点
                if (step.getEntrance() != null) {
                    listOptions.add(new MarkerOptions()
                            .position(step.getEntrance().getLocation())
                            .rotate((360 - step.getDirection())).zIndex(10)
                            .anchor(0.5f, 0.5f).extraInfo(_b)
                            .icon(BitmapDescriptorFactory
                                    .fromAssetWithDpi("Icon_line_node.png")));
                }
                // 终点
                if (routeLine.getAllStep().indexOf(step) == routeLine
                        .getAllStep().size() - 1 && step.getExit() != null) {
                    listOptions.add(new MarkerOptions().position(
                            step.getExit().getLocation()).anchor(0.5f, 0.5f)
                            .zIndex(10)
                            .icon(BitmapDescriptorFactory
                                    .fromAssetWithDpi("Icon_line_node.png")));
                }

                // 起点
                if (routeLine.getAllStep().indexOf(step) == 0
                        && step.getEntrance() != null) {
                    listOptions.add(new MarkerOptions()
                            .position(step.getEntrance().getLocation())
                            .anchor(0.5f, 0.5f).zIndex(10)
                            .icon(BitmapDescriptorFactory
                                    .fromAssetWithDpi("Icon_line_node.png")));
                }
            }
        }

        // 起点
        if (routeLine.getStarting() != null) {
            Bundle _b = new Bundle();
            _b.putString("info", "起点");
            listOptions.add(new MarkerOptions()
                    .position(routeLine.getStarting().getLocation())
                    .extraInfo(_b)
                    .icon(getStartMarker() != null ? getStartMarker()
                            : BitmapDescriptorFactory
                            .fromAssetWithDpi("Icon_start.png"))
                    .zIndex(10));
        }

        // 终点
        if (routeLine.getTerminal() != null) {
            Bundle _b = new Bundle();
            _b.putString("info", "终点");
            listOptions.add(new MarkerOptions()
                    .position(routeLine.getTerminal().getLocation())
                    .extraInfo(_b)
                    .icon(getTerminalMarker() != null ? getTerminalMarker()
                            : BitmapDescriptorFactory
                            .fromAssetWithDpi("Icon_end.png")).zIndex(10));
        }

        if (routeLine.getAllStep() != null && routeLine.getAllStep().size() > 0) {
            LatLng preLatLng = null;

            // As in the driving case, each step's polyline is prefixed with the previous drawn
            // step's last point, and the rule of at least one point per list still holds.
            for (WalkingRouteLine.WalkingStep step : routeLine.getAllStep()) {
                List<LatLng> points = step.getWayPoints();

                if (points == null)
                    continue;

                List<LatLng> linePoints = new ArrayList<LatLng>();
                if (preLatLng != null)
                    linePoints.add(preLatLng);

                linePoints.addAll(points);

                listOptions.add(new PolylineOptions()
                        .points(linePoints)
                        .width(10)
                        .color(getLineColor() == 0 ? Color.argb(178, 0, 78, 255)
                                : getLineColor()).zIndex(0));

                preLatLng = points.get(points.size() - 1);
            }

            WalkingRouteLine.WalkingStep firstStep = (WalkingRouteLine.WalkingStep) routeLine
                    .getAllStep().get(0);
            if (firstStep == null)
                return;

            List<LatLng> step_points = firstStep.getWayPoints();
            if (step_points == null || step_points.size() <= 0)
                return;

            LatLng first_point = step_points.get(0);

            if (first_point == null || getUserLocation() == null)
                return;

            List<LatLng> add_points = new ArrayList<LatLng>();
            add_points.add(first_point);
            add_points.add(getUserLocation());

            listOptions.add(new PolylineOptions()
                    .points(add_points)
                    .width(10)
                    .color(getLineColor() == 0 ? Color.argb(178, 0, 78, 255)
                            : getLineColor()).zIndex(0));
        }

    }

    /**
     * Override to return an ARGB int; 0 selects the default semi-transparent blue.
     */
    public int getLineColor() {
        return 0;
    }

    /**
     * Builds a new list on every call. Any route that is not a WalkingRouteLine is cast to
     * DrivingRouteLine, so other RouteLine subtypes throw ClassCastException. showInfoWindow("终点")
     * runs each time before the list is returned.
     */
    @Override
    public final List<OverlayOptions> getOverlayOptions() {

        List<OverlayOptions> listOptions = null;

        if (mRouteLine == null)
            return null;

        listOptions = new ArrayList<OverlayOptions>();

        if (mRouteLine instanceof WalkingRouteLine) {
            drawWalkingLine((WalkingRouteLine) mRouteLine, listOptions);
        } else {
            drawDriverLine((DrivingRouteLine) mRouteLine, listOptions);
        }

        showInfoWindow("终点");

        return listOptions;
    }

    /**
     * Always returns false; polyline clicks do nothing here.
     */
    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    /**
     * Logs the info under the tag "marker info is ", using an empty string for null, and forwards
     * only non-empty text to showInfoWindow. onMarkerClick ignores the false result.
     */
    public boolean onRouteNodeClick(String info) {
        Log.i("marker info is ", TextUtils.isEmpty(info) ? "" : info);

        if (!TextUtils.isEmpty(info))
            showInfoWindow(info);

        return false;
    }

    /**
     * Does nothing by default; it receives either a marker's info text or the "终点" label from
     * getOverlayOptions.
     */
    public void showInfoWindow(String info) {

    }

    /**
     * Null means the start marker uses Icon_start.png.
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * Null means the terminal marker uses Icon_end.png.
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * Null means no connector line is drawn from the route start to the user.
     */
    public LatLng getUserLocation() {
        return null;
    }

    /**
     * Only stores the route; the options are built later, when getOverlayOptions is called, and
     * passing null makes that call return null.
     */
    public void setData(RouteLine routeLine) {
        mRouteLine = routeLine;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Scans mOverlayList for a marker equal to the clicked one and calls onRouteNodeClick only
        // when that marker has extra info. It returns true in every case, even when the marker is
        // not found in the list.
        for (Overlay _o : mOverlayList) {
            if (!(_o instanceof Marker)) {
                continue;
            }

            if (!_o.equals(marker))
                continue;

            if (marker.getExtraInfo() != null) {
                onRouteNodeClick(marker.getExtraInfo().getString("info"));
            }
        }

        return true;
    }

}
