/*
 * Banner list response: the base status fields plus BannerInfo entries, null until set.
 */
package com.peltero.libmodel.coupon;

import com.peltero.libmodel.base.BaseModel;

import java.util.List;

/**
 * 广告图列表
 */
public class BannerList extends BaseModel {

    private List<BannerInfo> bannerList;

    public List<BannerInfo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerInfo> bannerList) {
        this.bannerList = bannerList;
    }
}
