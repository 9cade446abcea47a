/* Stand-in for the Baidu map search SDK's RoutePlanSearch (no registry serves that SDK; routes come
 * from a map server): finds one walking or driving route between two points (laid out as RouteLine
 * says) and hands it to the registered listener on the main looper; RESULT_NOT_FOUND when an end
 * is missing. A destroyed search takes no more requests and answers none still pending. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener mListener;
    private boolean mDestroyed;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (mDestroyed) {
            return false;
        }
        final WalkingRouteResult result = new WalkingRouteResult();
        if (option.from == null || option.to == null || option.from.location == null || option.to.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.routeLines = Collections.singletonList(new WalkingRouteLine(option.from.location, option.to.location));
        }
        PlaceData.deliver(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (mDestroyed) {
            return false;
        }
        final DrivingRouteResult result = new DrivingRouteResult();
        if (option.from == null || option.to == null || option.from.location == null || option.to.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.routeLines = Collections.singletonList(new DrivingRouteLine(option.from.location, option.to.location));
        }
        PlaceData.deliver(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
    }
}
