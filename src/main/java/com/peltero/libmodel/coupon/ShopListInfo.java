/*
 * Holds a list of ShopInfo entries that is only read and replaced as a whole through its getter
 * and setter.
 */
package com.peltero.libmodel.coupon;

import com.peltero.libmodel.base.BaseModel;

import java.util.List;

/**
 * 门店列表
 */
public class ShopListInfo extends BaseModel {

    private List<ShopInfo> shopInfoDTOList;

    public List<ShopInfo> getShopInfoDTOList() {
        return shopInfoDTOList;
    }

    public void setShopInfoDTOList(List<ShopInfo> shopInfoDTOList) {
        this.shopInfoDTOList = shopInfoDTOList;
    }
}
