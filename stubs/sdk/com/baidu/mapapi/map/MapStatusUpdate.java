/* Stand-in for the Baidu map SDK's MapStatusUpdate (no registry serves that SDK): a change of the
 * map's centre, zoom, or both to fit a box, worked out against the map view's size. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** zoom 0 keeps the current zoom; a box is centred and zoomed in as far as it still fits. */
    MapStatus apply(MapStatus current, int width, int height) {
        if (bounds == null) {
            return new MapStatus(target == null ? current.target : target, zoom == 0 ? current.zoom : Projection.clampZoom(zoom));
        }
        double x1 = Projection.worldX(bounds.southwest.longitude), x2 = Projection.worldX(bounds.northeast.longitude);
        double y1 = Projection.worldY(bounds.northeast.latitude), y2 = Projection.worldY(bounds.southwest.latitude);
        LatLng center = new LatLng(Projection.latitude((y1 + y2) / 2), Projection.longitude((x1 + x2) / 2));
        float fit = current.zoom;
        if (width > 0 && height > 0 && (x2 > x1 || y2 > y1)) {
            double scale = Math.min(x2 > x1 ? width / (x2 - x1) : Double.MAX_VALUE, y2 > y1 ? height / (y2 - y1) : Double.MAX_VALUE);
            fit = Projection.clampZoom((float) (Math.log(scale / Projection.TILE) / Math.log(2)));
        }
        return new MapStatus(center, fit);
    }
}
