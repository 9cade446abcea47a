/* Stand-in for the Baidu map search SDK's ReverseGeoCodeOption (no registry serves that SDK): a
 * point whose address to find, and which page (PAGE_SIZE places a page) of the places around it. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    static final int PAGE_SIZE = 10;
    LatLng location;
    int pageNum;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    /** The stand-in answers every request in the newer form, with the places around the point. */
    public ReverseGeoCodeOption newVersion(int newVersion) {
        return this;
    }

    public ReverseGeoCodeOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
