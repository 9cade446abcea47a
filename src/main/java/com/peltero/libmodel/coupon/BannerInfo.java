/*
 * Serializable banner entry: an image URL, an integer jump type and an optional nested ParamMap of
 * text parameters for the jump.
 */
package com.peltero.libmodel.coupon;

import java.io.Serializable;

/**
 * 广告图
 */
public class BannerInfo implements Serializable {

    private String photoUrl;//图片地址
    /**
     * 1 某天优惠，2 优惠日历，3 商户详情，4 网页；其它值不跳转
     */
    private int redirectType;
    private ParamMap paramMap;//跳转参数，可能为 null

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public ParamMap getParamMap() {
        return paramMap;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public void setParamMap(ParamMap paramMap) {
        this.paramMap = paramMap;
    }

    /**
     * 跳转参数
     */
    public static class ParamMap implements Serializable {

        private String bankCode;
        private String bankName;
        private String todayWeek;
        private String shopId;
        private String discountId;
        /**
         * Example: "TRUE" and "True" both count as true under that rule, while null or "1" do not.
         */
        private String fiveDiscount;//"true" 不区分大小写
        private String webUrl;

        public String getBankCode() {
            return bankCode;
        }

        public String getBankName() {
            return bankName;
        }

        public String getTodayWeek() {
            return todayWeek;
        }

        public String getShopId() {
            return shopId;
        }

        public String getDiscountId() {
            return discountId;
        }

        public String getFiveDiscount() {
            return fiveDiscount;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setTodayWeek(String todayWeek) {
            this.todayWeek = todayWeek;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setDiscountId(String discountId) {
            this.discountId = discountId;
        }

        public void setFiveDiscount(String fiveDiscount) {
            this.fiveDiscount = fiveDiscount;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }
}
