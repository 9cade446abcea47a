/*
 * Wraps the system LocationManager in a process-wide singleton that serves one listener at a time.
 * requestLocationUpdates drops any earlier registration, picks a provider, registers on the main
 * looper and replays the last known fix; removeUpdates ends it.
 */
package com.peltero.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 系统定位工具（android.location），用于取一次位置
 */
public class LocationUtils {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile LocationUtils instance;

    private LocationManager mLocationManager;

    private CLocationListener mListener;

    private LocationUtils(Context context) {
        // The application context is kept, so the singleton holds no Activity; the context passed
        // to later getInstance calls is ignored.
        mLocationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationUtils.class) {
                if (instance == null) {
                    instance = new LocationUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * GPS 是否打开
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Hands the last known fix to the listener at once when there is one, then listens on the best
     * enabled provider. A new call replaces the previous listener.
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(CLocationListener listener) {
        // Unregisters the previous listener first so only one stays registered.
        removeUpdates();
        mListener = listener;

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // enabledOnly is true; with no enabled provider nothing is registered and the listener
        // never hears back.
        String provider = mLocationManager.getBestProvider(criteria, true);
        if (provider == null) {
            return;
        }

        Location lastLocation = mLocationManager.getLastKnownLocation(provider);
        // Updates come at most every 1000 ms with no minimum distance, delivered on the main
        // thread.
        mLocationManager.requestLocationUpdates(provider, 1000, 0, listener, Looper.getMainLooper());
        if (lastLocation != null) {
            // The cached fix is delivered after registering, so a listener that calls
            // removeUpdates from this callback also cancels the new registration.
            listener.onLocationChanged(lastLocation);
        }
    }

    public void removeUpdates() {
        if (mListener != null) {
            mLocationManager.removeUpdates(mListener);
            mListener = null;
        }
    }

    /**
     * 位置回调：只需实现 onLocationChanged
     */
    public interface CLocationListener extends LocationListener {

        @Override
        void onLocationChanged(Location location);

        @Override
        default void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        default void onProviderEnabled(String provider) {
        }

        @Override
        default void onProviderDisabled(String provider) {
        }
    }
}
