/* Stand-in for the Baidu map search SDK's GeoCodeResult (no registry serves that SDK): the point
 * an address lies at, with the address in full; RESULT_NOT_FOUND with neither. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    LatLng location;
    String address;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
