/* Stand-in for the Baidu location SDK's BDLocation (no registry serves that SDK): one fix of the
 * device, as LocationClient reports it: its type (161: a fix; 62, 63, 167: none), its point and
 * its address in parts and in full. */
package com.baidu.location;

public class BDLocation {
    private int locType;
    private double latitude, longitude;
    private String city, district, street, streetNumber, addrStr;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }

    void setAddress(String city, String district, String street, String streetNumber) {
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.addrStr = city + district + street + streetNumber;
    }
}
