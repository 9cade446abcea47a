/* Stand-in for the Baidu map SDK's BaiduMap (no registry serves that SDK; the map is a renderer):
 * keeps what the app puts on the map (markers, lines, the info window, the location point, the map
 * status and the listeners) and calls the app's listeners as a map does, on the main looper: the
 * loaded callback once the view first has a size, start/change/finish around every status change
 * (a change made in code finishes at once, an animated one after ANIMATION_MS, a drag when the
 * finger lifts), and the marker click for a tap on one. */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
    static final int ANIMATION_MS = 300;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Overlay> mOverlays = new ArrayList<>();
    /** The stand-in's first view, until the app moves it: central Beijing. */
    private MapStatus mStatus = new MapStatus(new LatLng(39.9042, 116.4074), 12);
    private InfoWindow mInfoWindow;
    private boolean mMyLocationEnabled;
    private MyLocationConfiguration mMyLocationConfiguration;
    private MyLocationData mMyLocationData;
    private OnMapLoadedCallback mLoadedCallback;
    private OnMapStatusChangeListener mStatusListener;
    private OnMarkerClickListener mMarkerClickListener;
    private boolean mLoaded, mDestroyed;

    BaiduMap(MapView view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** The stand-in draws no compass. */
    public void setCompassEnable(boolean enable) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        invalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
        invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
        invalidate();
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public Projection getProjection() {
        return new Projection(mStatus, mView.getWidth(), mView.getHeight());
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update, 0);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update, ANIMATION_MS);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        mOverlays.add(overlay);
        invalidate();
        return overlay;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
        mView.showInfoWindowView(infoWindow.view);
    }

    /** Removes every overlay and the info window; the location point stays. */
    public void clear() {
        for (Overlay overlay : mOverlays) {
            overlay.map = null;
        }
        mOverlays.clear();
        mInfoWindow = null;
        mView.showInfoWindowView(null);
        invalidate();
    }

    private void changeStatus(MapStatusUpdate update, int durationMs) {
        final MapStatus status = update.apply(mStatus, mView.getWidth(), mView.getHeight());
        mStatus = status;
        invalidate();
        post(new Runnable() {
            @Override
            public void run() {
                if (mStatusListener != null) {
                    mStatusListener.onMapStatusChangeStart(status);
                    mStatusListener.onMapStatusChange(status);
                }
            }
        }, 0);
        post(new Runnable() {
            @Override
            public void run() {
                if (mStatusListener != null) {
                    mStatusListener.onMapStatusChangeFinish(status);
                }
            }
        }, durationMs);
    }

    private void post(final Runnable runnable, int delayMs) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    runnable.run();
                }
            }
        }, delayMs);
    }

    void invalidate() {
        mView.requestLayout();
        mView.invalidate();
    }

    // ---- called by MapView ----

    void onViewReady() {
        if (!mLoaded) {
            mLoaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadedCallback != null) {
                        mLoadedCallback.onMapLoaded();
                    }
                }
            }, 0);
        }
    }

    void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    InfoWindow getInfoWindow() {
        return mInfoWindow;
    }

    /** Overlays in drawing order: by zIndex, then in the order they were added. */
    List<Overlay> sortedOverlays() {
        List<Overlay> sorted = new ArrayList<>(mOverlays);
        Collections.sort(sorted, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return Integer.compare(a.zIndex, b.zIndex);
            }
        });
        return sorted;
    }

    /** The location point and its icon, or null when the layer is off or has nothing to show. */
    MyLocationData myLocationData() {
        return mMyLocationEnabled ? mMyLocationData : null;
    }

    BitmapDescriptor myLocationIcon() {
        return mMyLocationConfiguration == null ? null : mMyLocationConfiguration.customMarker;
    }

    void gestureStart() {
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeStart(mStatus);
        }
    }

    /** The map follows the finger: the point under it moves by (dx, dy) pixels. */
    void gestureMove(float dx, float dy) {
        Projection projection = getProjection();
        Point center = new Point(Math.round(mView.getWidth() / 2f - dx), Math.round(mView.getHeight() / 2f - dy));
        mStatus = new MapStatus(projection.fromScreenLocation(center), mStatus.zoom);
        invalidate();
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChange(mStatus);
        }
    }

    void gestureEnd() {
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeFinish(mStatus);
        }
    }

    /** The topmost marker under the tap gets the click. */
    void tap(float x, float y) {
        if (mMarkerClickListener == null) {
            return;
        }
        Projection projection = getProjection();
        List<Overlay> sorted = sortedOverlays();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Overlay overlay = sorted.get(i);
            if (overlay instanceof Marker && ((Marker) overlay).contains(projection, x, y)) {
                mMarkerClickListener.onMarkerClick((Marker) overlay);
                return;
            }
        }
    }
}
