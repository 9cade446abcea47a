/* Stand-in for the Baidu map search SDK's PoiInfo (no registry serves that SDK): one place of the
 * stand-in's place data (see PlaceData). */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String city;
    /** The district. */
    public String area;
    public LatLng location;

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public LatLng getLocation() {
        return location;
    }
}
