/*
 * Carries one merchant's shop details as plain strings (shop and merchant names, address, phone,
 * distance, logo and coordinates) plus its discounts grouped by bank, a list of
 * MerchantDtailBankBean. Each field has a bare getter and setter with no checks, defaults or
 * conversion, so every field stays null until something sets it.
 */
package com.peltero.libmodel.merchant;

import com.peltero.libmodel.base.BaseModel;

import java.util.List;

/**
 * <p>Description: 商家详情 </p>
 */
public class MerchantDetailBean extends BaseModel {

    private String shopName;
    private String merchantName;
    private String shopAddress;
    private String shopPhone;
    /**
     * Distance is kept as text, so any unit or formatting is whatever the value was set to.
     */
    private String shopDistance;
    private String merchantLogo;
    /**
     * Latitude and longitude are strings here, unlike the doubles in
     * SearchHistoryListBean.SearchHistory, so callers must parse them before doing any arithmetic.
     */
    private String latitude;
    private String longitude;
    private List<MerchantDtailBankBean> discountGroupByBankList;//按银行分组的优惠

    public String getShopName() {
        return shopName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public String getShopDistance() {
        return shopDistance;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this bean's discounts too.
     */
    public List<MerchantDtailBankBean> getDiscountGroupByBankList() {
        return discountGroupByBankList;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public void setShopDistance(String shopDistance) {
        this.shopDistance = shopDistance;
    }

    public void setMerchantLogo(String merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDiscountGroupByBankList(List<MerchantDtailBankBean> discountGroupByBankList) {
        this.discountGroupByBankList = discountGroupByBankList;
    }
}
