/* Stand-in for the Baidu map SDK's MyLocationConfiguration (no registry serves that SDK): how the
 * location layer shows the device: in NORMAL mode (the only one the app uses, and what the stand-in
 * map does) the icon sits on the position and the map does not follow it; the stand-in draws no
 * direction. */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL
    }

    final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.customMarker = customMarker;
    }
}
