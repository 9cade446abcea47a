/* Stand-in for the Baidu map SDK's UiSettings (no registry serves that SDK): which gestures the map
 * takes; the stand-in map pans and never rotates, so the rotate switch changes nothing. */
package com.baidu.mapapi.map;

public class UiSettings {
    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
