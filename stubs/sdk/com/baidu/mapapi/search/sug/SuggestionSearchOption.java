/* Stand-in for the Baidu map search SDK's SuggestionSearchOption (no registry serves that SDK): a
 * keyword, the city to search in (only, when citylimit is set) and a point to sort by. */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

public class SuggestionSearchOption {
    String keyword, city;
    boolean cityLimit;
    LatLng location;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption citylimit(Boolean cityLimit) {
        this.cityLimit = cityLimit != null && cityLimit;
        return this;
    }

    public SuggestionSearchOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
