/* Stand-in for the Baidu map search SDK's GeoCodeOption (no registry serves that SDK): an address
 * to find, within a city. */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String city, address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
