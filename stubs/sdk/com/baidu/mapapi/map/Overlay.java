/* Stand-in for the Baidu map SDK's Overlay (no registry serves that SDK): something the map shows
 * (a marker or a line), with the extra data the app hangs on it, drawn by the map view in zIndex
 * order. */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;
    Bundle extraInfo;

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    abstract void draw(Canvas canvas, Projection projection);
}
