/*
 * Wraps the shared LocationService as a singleton BaseLocation. requestLocation stores one caller
 * callback, then either starts the service with its default options or, when it is already
 * running, asks it for a fresh fix. The listener turns each reported location into either a result
 * or an error message for that callback. Pausing or stopping clears the callback, so any later
 * fixes are dropped.
 */
package com.peltero.libbaidu;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class BaiduLocationUtils implements BaseLocation {
    private LocationCallBack mLocationCallBack;
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        @Instrumented
        public void onReceiveLocation(BDLocation bdLocation) {
            VdsAgent.onReceiveLocation(this, bdLocation);
            // A null location, loc type 63 and loc type 167 each send their own error text; every
            // other loc type is passed on through locationResult.
            if (null == bdLocation) {
                if (mLocationCallBack != null)
                    mLocationCallBack.locationError("定位失败，请重试");
            } else if (bdLocation.getLocType() == 63) {
                if (mLocationCallBack != null)
                    mLocationCallBack.locationError("网络不通导致定位失败，请检查网络是否通畅");
            } else if (bdLocation.getLocType() == 167) {
                if (mLocationCallBack != null)
                    mLocationCallBack.locationError("服务端网络定位失败");
            } else {
                if (bdLocation.getLocType() != 167) {
                    if (mLocationCallBack != null)
                        mLocationCallBack.locationResult(bdLocation);
                }
            }
        }
    };
    private LocationService mLocationService;

    /**
     * Reads the service once, at the first getInstance call; if BaiduConfigHelper.init has not run
     * by then the field is null, and requestLocation fetches it again.
     */
    private BaiduLocationUtils() {
        mLocationService = BaiduConfigHelper.getInstance().getLocationService();
    }

    private static class SingleHolder {
        private static final BaiduLocationUtils instance = new BaiduLocationUtils();
    }

    public static BaiduLocationUtils getInstance() {
        return SingleHolder.instance;
    }

    @Override
    public void pauseLocation() {
        mLocationCallBack = null;
    }

    @Override
    public void requestLocation(LocationCallBack locationCallBack) {
        mLocationCallBack = locationCallBack;
        if (mLocationService == null) {
            mLocationService = BaiduConfigHelper.getInstance().getLocationService();
        }
        // The listener is registered and the options are set only when the client is not started;
        // a running client just receives another request.
        if (mLocationService.isStart()) {
            mLocationService.request();
        } else {
            mLocationService.registerListener(mListener);
            mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
            mLocationService.start();
        }

    }

    @Override
    public void stopLocation() {
        mLocationCallBack = null;
        if (mLocationService != null)
            mLocationService.stop();
    }
}
