/*
 * Receives suggestion entries for a keyword search, or a failure signal.
 */
package com.peltero.libbaidu;

import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.List;

public interface SuggestionCallback {
    void searchResult(List<SuggestionResult.SuggestionInfo> suggestionInfoList);

    void searchFailed();
}
