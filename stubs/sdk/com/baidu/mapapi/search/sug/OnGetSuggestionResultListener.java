/* Stand-in for the Baidu map search SDK's OnGetSuggestionResultListener (no registry serves that
 * SDK): receives the answers of a SuggestionSearch. */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
