/*
 * Serializable shop record with its offers. Identity, position and logos arrive as text, each shop
 * carries a list of nested DiscountInfo offers, and one boolean set by the app picks the map
 * marker style. Coordinates, distance and discount all stay strings, so any arithmetic needs
 * parsing first.
 */
package com.peltero.libmodel.coupon;

import java.io.Serializable;
import java.util.List;

/**
 * 门店及其优惠
 */
public class ShopInfo implements Serializable {

    private String shopId;
    private String shopName;
    /**
     * Latitude and longitude are text; both must be parsed before a map point can be made, and
     * either is null until set.
     */
    private String latitude;
    private String longitude;
    private String mapLogo;//地图标记图片，空时用默认图
    private String merchantLogo;
    /**
     * Example: "1500" means 1.5 km. As text it sorts lexically, so "900" sorts after "1500" unless
     * the values are parsed.
     */
    private String distance;//距离（米）
    private String businessSecondType;//类别
    /**
     * Either a null list or an empty list is possible here; nothing in this class fills it.
     */
    private List<DiscountInfo> discountInfoDTOList;
    /**
     * Map marker style, set by the app only.
     */
    private boolean canShowDiscount;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMapLogo() {
        return mapLogo;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public String getDistance() {
        return distance;
    }

    public String getBusinessSecondType() {
        return businessSecondType;
    }

    public List<DiscountInfo> getDiscountInfoDTOList() {
        return discountInfoDTOList;
    }

    public boolean isCanShowDiscount() {
        return canShowDiscount;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMapLogo(String mapLogo) {
        this.mapLogo = mapLogo;
    }

    public void setMerchantLogo(String merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setBusinessSecondType(String businessSecondType) {
        this.businessSecondType = businessSecondType;
    }

    public void setDiscountInfoDTOList(List<DiscountInfo> discountInfoDTOList) {
        this.discountInfoDTOList = discountInfoDTOList;
    }

    public void setCanShowDiscount(boolean canShowDiscount) {
        this.canShowDiscount = canShowDiscount;
    }

    /**
     * 门店的一条优惠
     */
    public static class DiscountInfo implements Serializable {

        private String discountId;
        private String discountTitle;
        private String discountBank;
        /**
         * Example: "8.5" parses to 8.5 with Double.valueOf, while null or non-numeric text makes
         * that parse throw.
         */
        private String discountNum;//折扣（数字文本）
        private String discountType;

        public String getDiscountId() {
            return discountId;
        }

        public String getDiscountTitle() {
            return discountTitle;
        }

        public String getDiscountBank() {
            return discountBank;
        }

        public String getDiscountNum() {
            return discountNum;
        }

        public String getDiscountType() {
            return discountType;
        }

        public void setDiscountId(String discountId) {
            this.discountId = discountId;
        }

        public void setDiscountTitle(String discountTitle) {
            this.discountTitle = discountTitle;
        }

        public void setDiscountBank(String discountBank) {
            this.discountBank = discountBank;
        }

        public void setDiscountNum(String discountNum) {
            this.discountNum = discountNum;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }
    }
}
