/* Stand-in for the Baidu map SDK's UiSettings (no registry serves that SDK): which gestures the map
 * takes; the stand-in map pans and never rotates, so the rotate switch is only kept. */
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean rotateGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }
}
