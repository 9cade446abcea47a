/* Stand-in for the Baidu map SDK's Projection (no registry serves that SDK): converts between
 * points on the map and pixels of the map view, with a Web Mercator projection whose world is
 * TILE * 2^zoom pixels wide, centred on the map status. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    static final double TILE = 256;
    private final MapStatus status;
    private final int width, height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = scale(status.zoom);
        double x = worldX(status.target.longitude) + (point.x - width / 2.0) / scale;
        double y = worldY(status.target.latitude) + (point.y - height / 2.0) / scale;
        return new LatLng(latitude(y), longitude(x));
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = scale(status.zoom);
        double x = (worldX(latLng.longitude) - worldX(status.target.longitude)) * scale + width / 2.0;
        double y = (worldY(latLng.latitude) - worldY(status.target.latitude)) * scale + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    static double scale(float zoom) {
        return TILE * Math.pow(2, zoom);
    }

    static float clampZoom(float zoom) {
        return Math.max(3f, Math.min(21f, zoom));
    }

    /** Position across the world, 0 at 180°W to 1 at 180°E. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Position down the world, 0 at the top to 1 at the bottom. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
