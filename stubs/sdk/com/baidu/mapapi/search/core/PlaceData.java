/* Part of the stand-in for the Baidu map search SDK (no registry serves that SDK; its searches ask
 * a map server): the places every search answers from, read once from places.tsv beside this file
 * (on the class path as com/baidu/mapapi/search/core/places.tsv), and the delivery of answers on
 * the main looper, as the SDK delivers them.
 *
 * places.tsv is UTF-8, one place a line, fields separated by tabs; '#' starts a comment line:
 *   kind  city  district  name  address  latitude  longitude  tags
 * kind is city, district or poi. A city line names only the city, a district line the city and the
 * district; name is the place's own name and address its street and number ("南京东路300号").
 * tags are comma-separated words (美食,银行,...) a keyword search also matches. */
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PlaceData {
    /** Farther than this from every city, a point has no address. */
    public static final double CITY_REACH = 100000;
    /** A point takes its street from a POI no farther than this. */
    public static final double STREET_REACH = 1000;

    private static final Pattern NUMBER = Pattern.compile("^(.*?)(\\d+号)$");
    private static List<Place> sPlaces;

    public static final class Place {
        public final String kind, city, district, name, address, uid, tags;
        public final LatLng location;

        Place(String[] f, int line) {
            kind = f[0];
            city = f[1];
            district = f[2];
            name = f[3];
            address = f[4];
            location = new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
            tags = f.length > 7 ? f[7] : "";
            uid = kind + "-" + line;
        }

        public boolean inCity(String cityName) {
            return cityName != null && !cityName.isEmpty() && (city.contains(cityName) || cityName.contains(city));
        }

        public PoiInfo poiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name.isEmpty() ? district : name;
            info.uid = uid;
            info.address = address;
            info.city = city;
            info.area = district;
            info.location = location;
            return info;
        }

        public boolean matches(String keyword) {
            return keyword != null && !keyword.isEmpty() && (name.contains(keyword) || address.contains(keyword)
                    || district.contains(keyword) || tags.contains(keyword));
        }
    }

    /** What a point's address is made of; null parts are unknown. */
    public static final class Address {
        public Place city, district, poi;

        public String text() {
            return city.city + (district == null ? "" : district.district) + (poi == null ? "" : poi.address);
        }
    }

    /** The street of an address, without its number ("南京东路300号": "南京东路"). */
    public static String street(String address) {
        Matcher m = NUMBER.matcher(address);
        return m.matches() ? m.group(1) : address;
    }

    /** The number of an address ("300号"), or "". */
    public static String streetNumber(String address) {
        Matcher m = NUMBER.matcher(address);
        return m.matches() ? m.group(2) : "";
    }

    public static synchronized List<Place> places() {
        if (sPlaces == null) {
            List<Place> places = new ArrayList<>();
            try (InputStream in = PlaceData.class.getResourceAsStream("places.tsv")) {
                if (in == null) {
                    throw new IllegalStateException("places.tsv is not on the class path");
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String line;
                for (int n = 1; (line = reader.readLine()) != null; n++) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        places.add(new Place(line.split("\t", -1), n));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("places.tsv cannot be read", e);
            }
            sPlaces = Collections.unmodifiableList(places);
        }
        return sPlaces;
    }

    /** Places of a kind (null: any), nearest to the point first. */
    public static List<Place> byDistance(String kind, final LatLng point) {
        List<Place> list = new ArrayList<>();
        for (Place place : places()) {
            if (kind == null || kind.equals(place.kind)) {
                list.add(place);
            }
        }
        if (point != null) {
            Collections.sort(list, new Comparator<Place>() {
                @Override
                public int compare(Place a, Place b) {
                    return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
                }
            });
        }
        return list;
    }

    /** The city the point lies in (the nearest within CITY_REACH), its nearest district there and
     * the nearest POI there within STREET_REACH; null when no city is in reach. */
    public static Address addressAt(LatLng point) {
        Address address = new Address();
        for (Place city : byDistance("city", point)) {
            if (DistanceUtil.getDistance(point, city.location) <= CITY_REACH) {
                address.city = city;
            }
            break;
        }
        if (address.city == null) {
            return null;
        }
        for (Place place : byDistance(null, point)) {
            if (!place.inCity(address.city.city)) {
                continue;
            }
            if (address.district == null && "district".equals(place.kind)) {
                address.district = place;
            }
            if (address.poi == null && "poi".equals(place.kind) && DistanceUtil.getDistance(point, place.location) <= STREET_REACH) {
                address.poi = place;
            }
        }
        return address;
    }

    /** Hands an answer to the app on the main looper, as the SDK does. */
    public static void deliver(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
