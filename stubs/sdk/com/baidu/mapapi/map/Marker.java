/* Stand-in for the Baidu map SDK's Marker (no registry serves that SDK): an icon pinned to a point,
 * its anchor on the point, turned by its rotation; a tap on the icon is the map's marker click. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    float anchorX, anchorY, rotate;

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (map != null) {
            map.invalidate();
        }
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
        Bitmap bitmap = icon.getBitmap();
        Point p = projection.toScreenLocation(position);
        canvas.save();
        canvas.rotate(rotate, p.x, p.y);
        canvas.drawBitmap(bitmap, p.x - anchorX * bitmap.getWidth(), p.y - anchorY * bitmap.getHeight(), null);
        canvas.restore();
    }

    /** Whether a tap at (x, y) of the map view lands on the icon. */
    boolean contains(Projection projection, float x, float y) {
        Bitmap bitmap = icon.getBitmap();
        Point p = projection.toScreenLocation(position);
        float left = p.x - anchorX * bitmap.getWidth(), top = p.y - anchorY * bitmap.getHeight();
        return x >= left && x <= left + bitmap.getWidth() && y >= top && y <= top + bitmap.getHeight();
    }
}
