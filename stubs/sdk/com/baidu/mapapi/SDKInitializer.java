/* Stand-in for the Baidu map SDK's SDKInitializer (no registry serves that SDK): keeps the
 * application context, from which BitmapDescriptorFactory reads resources and assets, and the
 * coordinate system the app chose. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;
    private static CoordType sCoordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType coordType) {
        sCoordType = coordType;
    }

    public static CoordType getCoordType() {
        return sCoordType;
    }

    /** The context given to initialize; the map stand-ins need it to load images. */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) has not been called");
        }
        return sContext;
    }
}
