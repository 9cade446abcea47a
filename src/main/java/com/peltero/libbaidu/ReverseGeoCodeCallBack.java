/*
 * Receives a successful reverse geocoding result, or a failure signal without detail.
 */
package com.peltero.libbaidu;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public interface ReverseGeoCodeCallBack {
    void reverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult);
    void reverseGeoCodeFailed();
}
