/* Stand-in for the Baidu map SDK's BitmapDescriptor (no registry serves that SDK): the bitmap a
 * marker or the location layer shows. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
