/* Stand-in for the Baidu map search SDK's GeoCoder (no registry serves that SDK; geocoding asks a
 * map server): answers from the stand-in's place data (PlaceData) and hands each answer to the
 * registered listener on the main looper. An address is found as the first POI of the city whose
 * name or street address it holds, else the district, else the city it names. A point's address is
 * PlaceData.addressAt; the places near it are the POIs of its city within STREET_REACH, nearest
 * first. A destroyed coder takes no more requests and answers none still pending. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener mListener;
    private boolean mDestroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (mDestroyed) {
            return false;
        }
        final GeoCodeResult result = new GeoCodeResult();
        PlaceData.Place found = null;
        String address = option.address == null ? "" : option.address;
        for (String kind : new String[]{"poi", "district", "city"}) {
            for (PlaceData.Place place : PlaceData.byDistance(kind, null)) {
                boolean inCity = option.city == null || option.city.isEmpty() || place.inCity(option.city);
                String own = "poi".equals(kind) ? place.name : "district".equals(kind) ? place.district : place.city;
                if (inCity && !address.isEmpty() && (address.contains(own) || (!place.address.isEmpty() && address.contains(place.address)))) {
                    found = place;
                    break;
                }
            }
            if (found != null) {
                break;
            }
        }
        if (found == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = found.location;
            result.address = found.city + found.district + found.address;
        }
        deliver(result, null);
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (mDestroyed) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        PlaceData.Address at = option.location == null ? null : PlaceData.addressAt(option.location);
        if (at == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.city = at.city.city;
            detail.district = at.district == null ? "" : at.district.district;
            detail.street = at.poi == null ? "" : PlaceData.street(at.poi.address);
            detail.streetNumber = at.poi == null ? "" : PlaceData.streetNumber(at.poi.address);
            result.addressDetail = detail;
            result.address = at.text();
            List<PoiInfo> near = new ArrayList<>();
            for (PlaceData.Place place : PlaceData.byDistance("poi", option.location)) {
                if (place.inCity(at.city.city) && DistanceUtil.getDistance(option.location, place.location) <= PlaceData.STREET_REACH) {
                    near.add(place.poiInfo());
                }
            }
            int from = Math.min(near.size(), option.pageNum * ReverseGeoCodeOption.PAGE_SIZE);
            result.poiList = new ArrayList<>(near.subList(from, Math.min(near.size(), from + ReverseGeoCodeOption.PAGE_SIZE)));
        }
        deliver(null, result);
        return true;
    }

    public void destroy() {
        mDestroyed = true;
    }

    private void deliver(final GeoCodeResult geoCodeResult, final ReverseGeoCodeResult reverseResult) {
        PlaceData.deliver(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed || mListener == null) {
                    return;
                }
                if (geoCodeResult != null) {
                    mListener.onGetGeoCodeResult(geoCodeResult);
                } else {
                    mListener.onGetReverseGeoCodeResult(reverseResult);
                }
            }
        });
    }
}
