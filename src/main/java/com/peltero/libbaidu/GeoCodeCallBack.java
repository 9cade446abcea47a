/*
 * Receives a successful forward geocoding result, or a failure signal without detail.
 */
package com.peltero.libbaidu;

import com.baidu.mapapi.search.geocode.GeoCodeResult;

public interface GeoCodeCallBack {

    void geoCodeResult(GeoCodeResult geoCodeResult);

    void geoCodeFailed();
}
