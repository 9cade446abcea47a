/*
 * Shop-list callbacks: title change, switch to the map, storage permission granted, location
 * found, a location differing from the cached city, and moving the map to a point.
 */
package com.peltero.wallet.home.listener;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

/**
 * 根据相应条件返回首页的UI变化
 */

public interface OnShopListChangeEventListener {
    void shopListChangeTitle(String title);

    void jumpToMap();

    void requestWriteStorageSuccess();

    void locationSuccess(BDLocation currentLocation);

    void diffUserCacheCityAndLocation(BDLocation bdLocation);

    void toMapLatlng(LatLng markTagInfo);

}
