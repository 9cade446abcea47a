/* Stand-in for the Baidu map search SDK's PoiSearch (no registry serves that SDK; it asks a map
 * server): a nearby search over the stand-in's place data (PlaceData): the POIs within the radius
 * of the centre whose name, address, district or tags hold the keyword, in the order asked, at most
 * a page of them, handed to the registered listener on the main looper. A destroyed search takes
 * no more requests and answers none still pending. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener mListener;
    private boolean mDestroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (mDestroyed) {
            return false;
        }
        List<PoiInfo> found = new ArrayList<>();
        if (option.location != null) {
            boolean nearestFirst = option.sortType == PoiSortType.distance_from_near_to_far;
            for (PlaceData.Place place : PlaceData.byDistance("poi", nearestFirst ? option.location : null)) {
                if (found.size() < option.pageCapacity && place.matches(option.keyword)
                        && DistanceUtil.getDistance(option.location, place.location) <= option.radius) {
                    found.add(place.poiInfo());
                }
            }
        }
        final PoiResult result = new PoiResult();
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.allPoi = found;
        }
        PlaceData.deliver(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
    }
}
