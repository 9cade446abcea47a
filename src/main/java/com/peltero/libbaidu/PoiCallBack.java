/*
 * Receives the list of POIs found by a nearby search.
 */
package com.peltero.libbaidu;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public interface PoiCallBack {
    void poiCallback(List<PoiInfo> poiInfos);
}
