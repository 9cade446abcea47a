/* Stand-in for the Baidu map SDK's SDKInitializer (no registry serves that SDK): keeps the
 * application context, from which BitmapDescriptorFactory reads resources and assets. The
 * coordinate system the app chooses is not kept: the stand-ins take every point as given. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType coordType) {
    }

    /** The context given to initialize; the map stand-ins need it to load images. */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) has not been called");
        }
        return sContext;
    }
}
