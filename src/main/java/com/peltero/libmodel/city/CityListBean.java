/*
 * Flat city list response: the base status fields plus CityBean entries, without the letter
 * grouping that AllCityListBean uses.
 */
package com.peltero.libmodel.city;

import com.peltero.libmodel.base.BaseModel;

import java.util.List;

/**
 * 城市列表（热门城市、城市搜索）
 */
public class CityListBean extends BaseModel {

    private List<CityBean> districtInfoDTOs;

    public List<CityBean> getDistrictInfoDTOs() {
        return districtInfoDTOs;
    }

    public void setDistrictInfoDTOs(List<CityBean> districtInfoDTOs) {
        this.districtInfoDTOs = districtInfoDTOs;
    }
}
