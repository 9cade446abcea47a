/*
 * Base for a group of map overlays. A subclass supplies the overlay options, addToMap adds each
 * one to the map and records the overlay returned, and zoomToSpan fits the camera to the recorded
 * markers. It also acts as the marker click listener, leaving marker and polyline click handling
 * to subclasses.
 */
package com.peltero.libbaidu.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一组地图覆盖物（路线、标记）：子类给出 OverlayOptions，addToMap 添加到地图，zoomToSpan 缩放到全部可见。
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    protected BaiduMap mBaiduMap;

    /**
     * 本管理器添加到地图上的覆盖物
     */
    protected List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * 要添加的覆盖物，可以为 null
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    public abstract boolean onPolylineClick(Polyline polyline);

    /**
     * 将 getOverlayOptions 的覆盖物添加到地图并记录
     */
    public void addToMap() {
        List<OverlayOptions> options = getOverlayOptions();
        if (mBaiduMap == null || options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            // Each call appends, so calling addToMap twice draws and records the overlays twice;
            // nothing here removes earlier ones.
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    /**
     * 缩放地图，使所有标记都在视野内；没有标记时不动
     */
    public void zoomToSpan() {
        if (mBaiduMap == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int count = 0;
        for (Overlay overlay : mOverlayList) {
            // Only markers count toward the bounds. Polylines and other overlays are skipped, so a
            // route with no markers leaves the view unchanged.
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                count++;
            }
        }
        if (count > 0) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }
}
