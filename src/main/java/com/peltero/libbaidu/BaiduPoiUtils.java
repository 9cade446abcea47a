/*
 * Runs Baidu nearby POI searches through one PoiSearch owned by a singleton. requestPoi stores the
 * caller's callback, creates the search if needed, and submits a keyword search around a point.
 * The shared listener later hands the result's full POI list to whichever callback is stored,
 * while detail and indoor results are only logged. Only one callback field is kept, so a newer
 * request replaces the callback of any earlier one still pending.
 */
package com.peltero.libbaidu;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

import java.util.List;

public class BaiduPoiUtils {


    private PoiSearch mPoiSearch;
    private PoiCallBack mPoiCallback;

    /**
     * Every PoiSearch this class creates uses this one listener, so each result goes to the value
     * mPoiCallback holds when the result arrives.
     */
    private OnGetPoiSearchResultListener onGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            List<PoiInfo> poiInfos = poiResult.getAllPoi();
            if (mPoiCallback != null)
                mPoiCallback.poiCallback(poiInfos);
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            Log.i("onGetPoiDetailResult", "onGetPoiDetailResult");
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
            Log.i("onGetPoiDetailResult", "onGetPoiDetailResult");
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            Log.i("onGetPoiIndoorResult", "onGetPoiIndoorResult");
        }
    };


    private static class SingleHolder {
        private static final BaiduPoiUtils instance = new BaiduPoiUtils();
    }

    public static BaiduPoiUtils getInstance() {
        return SingleHolder.instance;
    }

    /**
     * 构建默认的poi周边检索配置信息，按距离由近到远排序，每页15条
     *
     * @return poi检索配置信息
     */
    private PoiNearbySearchOption buildDefaultOption(String key, LatLng latlng) {
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        option.keyword(key)
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(latlng)
                .pageCapacity(15);

        return option;
    }

    /**
     * The field is cleared after destroying; requestPoi creates a new one only when the field is
     * null.
     */
    public void destroyPoi() {
        if (mPoiSearch != null)
            mPoiSearch.destroy();
        mPoiSearch = null;
    }

    /**
     * Each call creates a new search and replaces the field, so pair it with destroyPoi so that
     * every search it creates is destroyed.
     */
    public void initPoi() {
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
    }

    /**
     * @param key    关键词
     * @param latlng 中心点
     */
    public void requestPoi(String key, LatLng latlng, PoiCallBack poiCallBack) {
        mPoiCallback = poiCallBack;
        // A null field here means initPoi was never called or destroyPoi has run, so the search is
        // rebuilt with the same listener before use.
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
        }
        mPoiSearch.searchNearby(buildDefaultOption(key, latlng));
    }


}
