/* Stand-in for the Baidu map search SDK's PoiResult (no registry serves that SDK): the places a
 * nearby search found; RESULT_NOT_FOUND, with no list, when it found none. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> allPoi;

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
