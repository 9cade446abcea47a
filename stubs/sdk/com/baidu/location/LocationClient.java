/* Stand-in for the Baidu location SDK's LocationClient (no registry serves that SDK; it locates the
 * device): reports a fix taken from settings to its listeners on the main looper, once when
 * started and once for each requestLocation while started, and every scanSpan ms while started
 * when the option asks for it.
 *
 * The settings are system properties, read at each fix:
 *   location.latitude, location.longitude  the point; unset: 31.2304, 121.4737, in 上海市 黄浦区
 *                                          of the stand-in's place data (see PlaceData)
 *   location.city, location.district       the address; each part that is unset comes from the
 *   location.address                       place data at the point (PlaceData.addressAt), the
 *                                          street address ("南京东路300号") from the POI within
 *                                          1 km; the address only when the option asks for it
 *   location.locType                       161 (a fix) unless set; 62, 63 or 167 report no fix:
 *                                          that type with no point and no address */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final int TYPE_FIX = 161;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;
    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = fix();
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mReport);
        }
    }

    /** 0 when a fix is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
        return 0;
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    private BDLocation fix() {
        BDLocation location = new BDLocation();
        location.setLocType(Integer.parseInt(System.getProperty("location.locType", String.valueOf(TYPE_FIX))));
        if (location.getLocType() != TYPE_FIX) {
            return location;
        }
        location.setLatitude(Double.parseDouble(System.getProperty("location.latitude", "31.2304")));
        location.setLongitude(Double.parseDouble(System.getProperty("location.longitude", "121.4737")));
        if (mOption.isNeedAddress) {
            PlaceData.Address at = PlaceData.addressAt(new LatLng(location.getLatitude(), location.getLongitude()));
            String city = System.getProperty("location.city", at == null ? "" : at.city.city);
            String district = System.getProperty("location.district", at == null || at.district == null ? "" : at.district.district);
            String address = System.getProperty("location.address", at == null || at.poi == null ? "" : at.poi.address);
            location.setAddress(city, district, PlaceData.street(address), PlaceData.streetNumber(address));
        }
        return location;
    }
}
