/*
 * Serializable city or district row used both for server data and for list display. Six text
 * fields come from the server. Four more are set by the app: the title-row mark, the sort letters,
 * a chosen search title, and whether the located city was used. PreferencesHelper keeps the user's
 * choice as this object in JSON.
 */
package com.peltero.libmodel.city;

import java.io.Serializable;

/**
 * 城市 / 区县
 */
public class CityBean implements Serializable {

    private String city;//城市名
    private String area;
    private String district;//列表中显示的名称
    private String displayDistrict;//标题显示的名称
    /**
     * The coordinates are text, so placing a map point needs a numeric parse; both are null until
     * set.
     */
    private String defaultLatitude;
    private String defaultLongitude;
    /**
     * The fields below are set by the app only. isCity: true for a city row, false for a letter
     * title row (setCity(boolean) is an overload of setCity(String) and keeps its own field).
     */
    private boolean isCity;
    private String sortLetters;//首字母
    private String title;//地址搜索选中的标题
    private boolean selectLocationCity;//使用定位城市

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isCity() {
        return isCity;
    }

    /**
     * Because of the overload, setCity(true) and setCity("true") change different fields, and the
     * boolean getter is isCity(), not getCity().
     */
    public void setCity(boolean isCity) {
        this.isCity = isCity;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDisplayDistrict() {
        return displayDistrict;
    }

    public void setDisplayDistrict(String displayDistrict) {
        this.displayDistrict = displayDistrict;
    }

    public String getDefaultLatitude() {
        return defaultLatitude;
    }

    public void setDefaultLatitude(String defaultLatitude) {
        this.defaultLatitude = defaultLatitude;
    }

    public String getDefaultLongitude() {
        return defaultLongitude;
    }

    public void setDefaultLongitude(String defaultLongitude) {
        this.defaultLongitude = defaultLongitude;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelectLocationCity() {
        return selectLocationCity;
    }

    public void setSelectLocationCity(boolean selectLocationCity) {
        this.selectLocationCity = selectLocationCity;
    }
}
