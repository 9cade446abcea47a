/*
 * Defines the view callbacks and presenter requests for the address search screen. The presenter
 * loads search history and records chosen addresses. The view receives map points of interest,
 * place suggestions, reverse geocoding outcomes and the history list.
 */
package com.peltero.wallet.search.contract;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.peltero.libmodel.search.SearchHistoryListBean;
import com.peltero.wallet.mvp.MvpView;

import java.util.List;
import java.util.TreeMap;

public class SearchAddressContract {

    public interface SearchAddressView extends MvpView {
        void poiResult(List<PoiInfo> result);

        /**
         * Besides the geocoding result, the view gets back the coordinate and search text that
         * started the lookup, so it can tie the result to the request.
         */
        void reverseGetGeoCodeResult(ReverseGeoCodeResult result, LatLng latLng,
                                     String searchContent);

        void reverseGetGeoCodeFailed();

        void suggestionResult(List<SuggestionResult.SuggestionInfo> result);

        void getSearchHistoryResult(SearchHistoryListBean searchHistoryListBean);
    }

    public interface SearchAddressPresenter {
        void getSearchHistory();

        void postAddress(TreeMap<String, String> params);
    }

}
