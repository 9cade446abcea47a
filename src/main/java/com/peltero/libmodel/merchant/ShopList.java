/*
 * Holds shop entries as a list of MerchantDiscountBean, the same type MerchantDiscountList uses;
 * null until set and returned without copying.
 */
package com.peltero.libmodel.merchant;

import com.peltero.libmodel.base.BaseModel;

import java.util.List;

/**
 * <p>Description: 商家详情 OEM门店列表 </p>
 */

public class ShopList  extends BaseModel {


    private List<MerchantDiscountBean> shopList;


    public List<MerchantDiscountBean> getShopList() {
        return shopList;
    }

    public void setShopList(List<MerchantDiscountBean> shopList) {
        this.shopList = shopList;
    }


}
