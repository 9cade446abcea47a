/* Stand-in for the Baidu map search SDK's OnGetGeoCoderResultListener (no registry serves that
 * SDK): receives the answers of a GeoCoder. */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
