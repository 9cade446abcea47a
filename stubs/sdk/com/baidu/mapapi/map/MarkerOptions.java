/* Stand-in for the Baidu map SDK's MarkerOptions (no registry serves that SDK): the icon, point,
 * anchor, rotation, zIndex and extra data of a marker to add; a marker needs an icon and a point. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    /** How a marker appears; the stand-in map shows every marker at once, without animation. */
    public enum MarkerAnimateType {
        grow
    }

    private BitmapDescriptor icon;
    private LatLng position;
    private float anchorX = 0.5f, anchorY = 1f, rotate;
    private int zIndex;
    private Bundle extraInfo;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    /** Degrees, anticlockwise. */
    public MarkerOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    /** The stand-in map shows no marker titles. */
    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType animateType) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (icon == null || position == null) {
            throw new IllegalStateException("a marker needs an icon and a position");
        }
        Marker marker = new Marker();
        marker.icon = icon;
        marker.position = position;
        marker.anchorX = anchorX;
        marker.anchorY = anchorY;
        marker.rotate = -rotate;
        marker.zIndex = zIndex;
        marker.extraInfo = extraInfo;
        return marker;
    }
}
