/*
 * Map-screen callbacks: title change, a reverse-geocode result with its coordinate or a failure,
 * and a switch to the coupon list.
 */
package com.peltero.wallet.home.listener;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 地图中的事件处理
 */

public interface OnMapChangeEventListener {
    void mapChangeTitle(String title);

    void reverseGetGeoCodeFailed();

    void jumpToCouponList();

    void reverseGetGeoCodeResult(ReverseGeoCodeResult result, LatLng latLng);
}
