/*
 * Performs forward and reverse geocoding through one GeoCoder held by a singleton. initService
 * creates the coder and attaches a shared listener. It must run before any request, because the
 * request methods use the field directly. Each kind of request stores its callback in its own
 * field, so a forward and a reverse lookup can be pending at the same time, but a new request of
 * the same kind replaces the earlier callback.
 */
package com.peltero.libbaidu;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class GetGeoCodeUtils {
    private GeoCoder mService;
    private GeoCodeCallBack mGeoCodeCallBack;
    private ReverseGeoCodeCallBack mReverseGeoCodeCallBack;
    private OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            // A null result, or any error code other than NO_ERROR, counts as a failure; the
            // return keeps a failed result from also reaching geoCodeResult.
            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                if (mGeoCodeCallBack != null)
                    mGeoCodeCallBack.geoCodeFailed();
                return;

            }
            if (mGeoCodeCallBack != null)
                mGeoCodeCallBack.geoCodeResult(geoCodeResult);

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // Reverse results pass the same null and NO_ERROR check as forward results, and the
            // return likewise stops a failure from also being delivered as a result.
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                if (mReverseGeoCodeCallBack != null)
                    mReverseGeoCodeCallBack.reverseGeoCodeFailed();
                return;
            }
            if (mReverseGeoCodeCallBack != null)
                mReverseGeoCodeCallBack.reverseGeoCodeResult(reverseGeoCodeResult);

        }
    };

    private static class SingleHolder {
        private static final GetGeoCodeUtils instance = new GetGeoCodeUtils();
    }

    public static GetGeoCodeUtils getInstance() {
        return SingleHolder.instance;
    }


    public void destoryService() {
        if (mService != null)
            mService.destroy();
    }

    /**
     * Each call creates a new coder and replaces the field, so pair it with destoryService.
     */
    public void initService() {
        mService = GeoCoder.newInstance();
        mService.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
    }

    public void requestGeoCode(String city, String address, GeoCodeCallBack geoCodeCallBack) {
        mGeoCodeCallBack = geoCodeCallBack;
        GeoCodeOption option = new GeoCodeOption();
        option.city(city).address(address);
        mService.geocode(option);
    }

    public void requestRecerseGeoCode(LatLng latLng, ReverseGeoCodeCallBack reverseCallback) {
        mReverseGeoCodeCallBack = reverseCallback;

        ReverseGeoCodeOption option = new ReverseGeoCodeOption()
                .location(latLng)
                .newVersion(1)
                .pageNum(0);
        mService.reverseGeoCode(option);
    }


}
