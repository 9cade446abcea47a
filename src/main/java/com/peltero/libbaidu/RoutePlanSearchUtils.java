/*
 * Plans walking or driving routes between two coordinates through one RoutePlanSearch held by a
 * singleton. init creates the search and attaches the shared listener, so it must run before
 * requestService, which reads the field directly. requestService stores the caller's callback,
 * wraps both points as plan nodes, and starts a walking or a driving search depending on isWalk.
 * The listener reduces each walking or driving result to either its first route line or a failure.
 * Transit, mass transit, indoor and biking results are ignored, and nothing here requests those
 * types.
 */
package com.peltero.libbaidu;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

public class RoutePlanSearchUtils {
    private RoutePlanSearch mSearch;
    private RoutePlanCallBack mCallBack;
    /**
     * One listener and one callback field serve both search types, so a later request replaces the
     * callback of an earlier request that is still pending.
     */
    private OnGetRoutePlanResultListener onGetRoutePlanResultListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            // A null result, an ambiguous address, or any error other than NO_ERROR ends in
            // routePlanFailed; on NO_ERROR only the first of the returned route lines is
            // delivered.
            if (walkingRouteResult == null) {
                if (null != mCallBack) {
                    mCallBack.routePlanFailed();
                }
            } else if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                if (null != mCallBack) {
                    mCallBack.routePlanFailed();
                }
            } else if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                if (walkingRouteResult.getRouteLines().size() > 0) {
                    if (null != mCallBack) {
                        mCallBack.routeLine((RouteLine) walkingRouteResult.getRouteLines().get(0));
                    } else {
                        if (null != mCallBack) {
                            mCallBack.routePlanFailed();
                        }
                    }
                }
            } else {
                if (null != mCallBack) {
                    mCallBack.routePlanFailed();
                }
            }
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            // Driving results are checked in the same order as walking results: null, ambiguous
            // address, success, then any other error.
            if (drivingRouteResult == null) {
                if (null != mCallBack) {
                    mCallBack.routePlanFailed();
                }
            } else if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                if (null != mCallBack) {
                    mCallBack.routePlanFailed();
                }
            } else if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                if (drivingRouteResult.getRouteLines().size() > 0) {
                    if (null != mCallBack) {
                        mCallBack.routeLine((RouteLine) drivingRouteResult.getRouteLines().get(0));
                    } else {
                        if (null != mCallBack) {
                            mCallBack.routePlanFailed();
                        }
                    }
                }
            } else {
                if (null != mCallBack) {
                    mCallBack.routePlanFailed();
                }
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    };

    private static class SingleHolder {
        private static final RoutePlanSearchUtils instance = new RoutePlanSearchUtils();
    }

    public static RoutePlanSearchUtils getInstance() {
        return SingleHolder.instance;
    }

    /**
     * Releases the search; init must run again before any new request.
     */
    public void destroy() {
        if (null != mSearch) {
            mSearch.destroy();

        }
    }

    public void init() {
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(onGetRoutePlanResultListener);

    }

    /**
     * When isWalk is true a walking search starts, and when it is false a driving search starts;
     * both use the same start and end nodes, and each result arrives at its matching handler.
     */
    public void requestService(LatLng startLatLng, LatLng destLatLng, boolean isWalk, RoutePlanCallBack routePlanCallBack) {
        mCallBack = routePlanCallBack;
        // Both nodes are built from raw coordinates alone, so no city or place name is passed.
        PlanNode stNode = PlanNode.withLocation(startLatLng);
        PlanNode enNode = PlanNode.withLocation(destLatLng);
        if (isWalk) {
            mSearch.walkingSearch((new WalkingRoutePlanOption())
                    .from(stNode)
                    .to(enNode));
        } else {
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode)
                    .to(enNode));
        }
    }
}
