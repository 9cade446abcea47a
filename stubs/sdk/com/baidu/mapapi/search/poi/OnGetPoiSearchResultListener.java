/* Stand-in for the Baidu map search SDK's OnGetPoiSearchResultListener (no registry serves that
 * SDK): receives the answers of a PoiSearch. */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
