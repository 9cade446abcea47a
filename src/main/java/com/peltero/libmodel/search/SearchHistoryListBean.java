/*
 * Holds search history as a list of SearchHistory entries, each a Serializable record of the
 * search text, a district label, city, area and a coordinate pair. The outer bean only passes its
 * list through, and each entry's getters and setters read and write one field with no checks.
 */
package com.peltero.libmodel.search;

import com.peltero.libmodel.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryListBean extends BaseModel {

    private List<SearchHistory> list;

    /**
     * Returns the stored list itself, so edits by the caller change this bean's history.
     */
    public List<SearchHistory> getList() {
        return list;
    }

    public void setList(List<SearchHistory> list) {
        this.list = list;
    }

    /**
     * 一条搜索历史
     */
    public static class SearchHistory implements Serializable {

        private String content;//搜索内容
        private String displayDistrict;
        private String city;
        private String area;
        /**
         * Coordinates are primitive doubles, so an entry whose position was never set reads 0.0,
         * not null, and cannot be told apart from a real zero.
         */
        private double latitude;
        private double longitude;

        public String getContent() {
            return content;
        }

        public String getDisplayDistrict() {
            return displayDistrict;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDisplayDistrict(String displayDistrict) {
            this.displayDistrict = displayDistrict;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
