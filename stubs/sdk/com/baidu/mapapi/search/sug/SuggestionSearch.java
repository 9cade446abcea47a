/* Stand-in for the Baidu map search SDK's SuggestionSearch (no registry serves that SDK; it asks a
 * map server): suggests, from the stand-in's place data (PlaceData), the districts and POIs whose
 * name, address, district or tags hold the keyword, in the given city when citylimit is set,
 * nearest to the given point first, at most MAX of them, handed to the registered listener on the
 * main looper. A destroyed search takes no more requests and answers none still pending. */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    static final int MAX = 10;
    private OnGetSuggestionResultListener mListener;
    private boolean mDestroyed;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (mDestroyed) {
            return false;
        }
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (PlaceData.Place place : PlaceData.byDistance(null, option.location)) {
            if (found.size() < MAX && !"city".equals(place.kind) && place.matches(option.keyword)
                    && (!option.cityLimit || place.inCity(option.city))) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = place.name.isEmpty() ? place.district : place.name;
                info.city = place.city;
                info.district = place.district;
                info.address = place.address;
                info.uid = place.uid;
                info.pt = place.location;
                found.add(info);
            }
        }
        final SuggestionResult result = new SuggestionResult();
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.suggestions = found;
        }
        PlaceData.deliver(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
    }
}
