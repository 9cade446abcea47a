/* Stand-in for the Baidu map search SDK's SuggestionResult (no registry serves that SDK): the places
 * a keyword suggests; RESULT_NOT_FOUND, with no list, when it suggests none. */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
    /** One suggested place: key is its name. */
    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public String address;
        public String uid;
        public LatLng pt;

        public String getKey() {
            return key;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getAddress() {
            return address;
        }

        public String getUid() {
            return uid;
        }

        public LatLng getPt() {
            return pt;
        }
    }

    List<SuggestionInfo> suggestions;

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
