/* Stand-in for the Baidu map search SDK's PoiDetailResult (no registry serves that SDK): named by the POI
 * listener only; the app makes no search that answers with it, so the stand-in never does. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
