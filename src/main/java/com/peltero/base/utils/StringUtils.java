/*
 * Builds a one-line display address from a Baidu location fix, combining street, street number,
 * district and city in a fixed order of preference.
 */
package com.peltero.base.utils;

import android.text.TextUtils;

import com.baidu.location.BDLocation;

public class StringUtils {

    /**
     * build address description
     * @param bdLocation
     * @return
     */
    public static String buildAddress(BDLocation bdLocation) {
        String address = "";
        if (bdLocation == null) {
            return address;
        }

        address = bdLocation.getStreet();
        String streetNumber = bdLocation.getStreetNumber();
        String city = bdLocation.getCity();
        String sectionCity = bdLocation.getDistrict();

        // Branches are tried in order: street plus number, district plus street, city plus street,
        // then city plus district. A street with none of the others is returned alone, because the
        // last branch only runs when the street is empty.
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(streetNumber)) {
            address = address + streetNumber;
        } else if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(sectionCity)) {
            address = sectionCity + address;
        } else if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(city)) {
            address = city + address;
        } else if (!TextUtils.isEmpty(sectionCity) && !TextUtils.isEmpty(city)) {
            address = city + sectionCity;
        } else if (TextUtils.isEmpty(address)) {
            if (!TextUtils.isEmpty(sectionCity)) {
                address = sectionCity;
            } else if (!TextUtils.isEmpty(city)) {
                address = city;
            } else {
                // Used when street, district and city are all empty; a null location instead gives
                // "".
                address = "地理位置未知";
            }
        }

        return address;

    }

}
