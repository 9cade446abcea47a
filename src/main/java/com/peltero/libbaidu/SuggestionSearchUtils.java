/*
 * Fetches keyword suggestions within a city through one SuggestionSearch held by a singleton, and
 * creates the search on the first request if initService was not called. requestSuggestion stores
 * the caller's callback and submits the query. The shared listener then passes the suggestion list
 * to the stored callback, or reports a failure when the result or its list is null. destroyService
 * releases the search and clears the field, so the next request builds a fresh one.
 */
package com.peltero.libbaidu;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

public class SuggestionSearchUtils {
    private SuggestionSearch mSuggestionSearch;
    private SuggestionCallback mSuggestionCallback;
    private OnGetSuggestionResultListener onGetSuggestionResultListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            if(suggestionResult==null||suggestionResult.getAllSuggestions()==null){
                if (mSuggestionCallback != null)
                    mSuggestionCallback.searchFailed();

            }else{
                if (mSuggestionCallback != null)
                    mSuggestionCallback.searchResult(suggestionResult.getAllSuggestions());

            }
        }
    };


    /**
     * 构建默认的建议检索配置信息，检索结果限定在指定城市内
     *
     * @return 建议检索配置信息
     */
    private SuggestionSearchOption buildDefaultOption(String keyWord,String city,LatLng latlng) {
        SuggestionSearchOption option = new SuggestionSearchOption();
        // Besides the city limit, the location point is also sent with the query.
        option
                .keyword(keyWord).city(city).citylimit(true).location(latlng);
        return option;
    }


    private static class SingleHolder {
        private static final SuggestionSearchUtils instance = new SuggestionSearchUtils();
    }

    public static SuggestionSearchUtils getInstance() {
        return SingleHolder.instance;
    }


    /**
     * The null check makes repeated calls harmless, since the field is cleared after the first
     * destroy.
     */
    public void destroyService() {
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
            mSuggestionSearch = null;
        }
    }

    public void initService() {
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(onGetSuggestionResultListener);
    }

    public void requestSuggestion(String keyWord,String city,LatLng latLng, SuggestionCallback suggestionCallback) {
        // The listener is attached here just as in initService, so a search built on demand
        // reports through the same callback field.
        if (mSuggestionSearch == null) {
            mSuggestionSearch = SuggestionSearch.newInstance();
            mSuggestionSearch.setOnGetSuggestionResultListener(onGetSuggestionResultListener);

        }
        // The callback is set before the query is submitted, so the result finds this caller
        // registered unless a newer request replaces it first.
        mSuggestionCallback = suggestionCallback;
        mSuggestionSearch.requestSuggestion(buildDefaultOption(keyWord,city,latLng));
    }


}
