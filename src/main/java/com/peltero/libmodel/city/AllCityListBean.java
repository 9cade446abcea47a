/*
 * City directory response: the base status fields plus groups keyed by an initial letter, each
 * holding its CityBean list. PreferencesHelper stores only the group list, as JSON.
 */
package com.peltero.libmodel.city;

import com.peltero.libmodel.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 全部城市，按首字母分组
 */
public class AllCityListBean extends BaseModel {

    private List<GroupCityBean> districtGroupInfoDTOs;

    public List<GroupCityBean> getDistrictGroupInfoDTOs() {
        return districtGroupInfoDTOs;
    }

    public void setDistrictGroupInfoDTOs(List<GroupCityBean> districtGroupInfoDTOs) {
        this.districtGroupInfoDTOs = districtGroupInfoDTOs;
    }

    /**
     * 同一首字母的城市
     */
    public static class GroupCityBean implements Serializable {

        private String initial;//首字母
        private List<CityBean> districtInfoDTOs;

        public String getInitial() {
            return initial;
        }

        public List<CityBean> getDistrictInfoDTOs() {
            return districtInfoDTOs;
        }

        public void setInitial(String initial) {
            this.initial = initial;
        }

        public void setDistrictInfoDTOs(List<CityBean> districtInfoDTOs) {
            this.districtInfoDTOs = districtInfoDTOs;
        }
    }
}
