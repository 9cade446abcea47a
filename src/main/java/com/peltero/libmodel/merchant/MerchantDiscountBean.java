/*
 * Stores one merchant discount record as flat fields: discount text and links, the bank, the
 * merchant, one shop and a nearest shop, plus flags for rush sales, reminders and started state.
 * Nothing is derived or checked; each getter or setter reads or assigns one field. The class
 * implements Serializable, and MerchantDiscountList and ShopList both hold lists of this same
 * type.
 */
package com.peltero.libmodel.merchant;

import com.peltero.libmodel.base.BaseModel;

import java.io.Serializable;

/**
 * <p>Description:商家优惠信息 </p>
 */

public class MerchantDiscountBean extends BaseModel implements Serializable{

    /**
     * Primitive booleans default to false, so a record with no value for needRush, hasRemind or
     * haveStart reads as false.
     */
    private boolean needRush; // 秒杀限时抢购
    private boolean hasRemind;//是否开启了“优惠开始前提醒”

    private String bankName;  //银行名称
    private String discountTitle;
    private String discountDetail;
    /**
     * buyMethod and buyType are free text; no allowed values are checked here.
     */
    private String buyMethod;
    private String buyType;

    private String discountUrl;  //活动详情 url
    /**
     * Kept apart from discountUrl; setting one does not touch the other, so each must be set on
     * its own.
     */
    private String androidBankDiscountUrl;  //格式化Html后的活动详情 url

    /**
     * Primitive long, so an unset discountId reads as 0; the field of the same name is a String in
     * MerchantDtailBankBean.DiscountInfoBean.
     */
    private long discountId;


    private String merchantLogo;

    /**
     * Distances are kept as text, as is distance for the shop below; no unit or numeric form is
     * enforced here.
     */
    private String nearestShopDistance;
    private String bestDiscountTitle;
    /**
     * nearestShopId and nearestShopName describe a shop separate from shopId and shopName; nothing
     * here links the two sets.
     */
    private long nearestShopId;
    private String nearestShopName;
    /**
     * Primitive int, so it is 0 when never set.
     */
    private int discountShopCount;
    private String discountSize;




    /**
     * 商家
     */

    private long merchantId;
    /**
     * merchantId above is a primitive long and reads as 0 when unset, while merchantName stays
     * null.
     */
    private String merchantName;


    /**
     * 门店
     */

    private long shopId; //门店编号
    /**
     * Like merchantId, shopId is a primitive long that reads as 0 when unset; shopName and
     * distance stay null.
     */
    private String shopName;
    private String distance;
    private boolean haveStart; //是否活动开始了

    /**
     * Plain text, null until set.
     */
    private String merchantSecondIndustry;

    /**
     * Kept as a String, not a time type, so comparing or ordering rush times needs parsing by the
     * caller.
     */
    private String nearestRushTime;



    /**
     * The getters and setters below only read or assign the field of the same name, with no
     * copying or checks.
     */
    public String getAndroidBankDiscountUrl() {
        return androidBankDiscountUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBestDiscountTitle() {
        return bestDiscountTitle;
    }

    public String getBuyMethod() {
        return buyMethod;
    }

    public String getBuyType() {
        return buyType;
    }

    public String getDiscountDetail() {
        return discountDetail;
    }

    public long getDiscountId() {
        return discountId;
    }

    public int getDiscountShopCount() {
        return discountShopCount;
    }

    public String getDiscountSize() {
        return discountSize;
    }

    public String getDiscountTitle() {
        return discountTitle;
    }

    public String getDiscountUrl() {
        return discountUrl;
    }

    public String getDistance() {
        return distance;
    }

    public long getMerchantId() {
        return merchantId;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantSecondIndustry() {
        return merchantSecondIndustry;
    }

    public String getNearestRushTime() {
        return nearestRushTime;
    }

    public String getNearestShopDistance() {
        return nearestShopDistance;
    }

    public long getNearestShopId() {
        return nearestShopId;
    }

    public String getNearestShopName() {
        return nearestShopName;
    }

    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * Boolean getters use the is prefix followed by the field name, so hasRemind is read through
     * isHasRemind.
     */
    public boolean isHasRemind() {
        return hasRemind;
    }

    public boolean isHaveStart() {
        return haveStart;
    }

    public boolean isNeedRush() {
        return needRush;
    }

    public void setAndroidBankDiscountUrl(String androidBankDiscountUrl) {
        this.androidBankDiscountUrl = androidBankDiscountUrl;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBestDiscountTitle(String bestDiscountTitle) {
        this.bestDiscountTitle = bestDiscountTitle;
    }

    public void setBuyMethod(String buyMethod) {
        this.buyMethod = buyMethod;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public void setDiscountDetail(String discountDetail) {
        this.discountDetail = discountDetail;
    }

    public void setDiscountId(long discountId) {
        this.discountId = discountId;
    }

    public void setDiscountShopCount(int discountShopCount) {
        this.discountShopCount = discountShopCount;
    }

    public void setDiscountSize(String discountSize) {
        this.discountSize = discountSize;
    }

    public void setDiscountTitle(String discountTitle) {
        this.discountTitle = discountTitle;
    }

    public void setDiscountUrl(String discountUrl) {
        this.discountUrl = discountUrl;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setHasRemind(boolean hasRemind) {
        this.hasRemind = hasRemind;
    }

    public void setHaveStart(boolean haveStart) {
        this.haveStart = haveStart;
    }

    public void setMerchantId(long merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantLogo(String merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantSecondIndustry(String merchantSecondIndustry) {
        this.merchantSecondIndustry = merchantSecondIndustry;
    }

    public void setNearestRushTime(String nearestRushTime) {
        this.nearestRushTime = nearestRushTime;
    }

    public void setNearestShopDistance(String nearestShopDistance) {
        this.nearestShopDistance = nearestShopDistance;
    }

    public void setNearestShopId(long nearestShopId) {
        this.nearestShopId = nearestShopId;
    }

    public void setNearestShopName(String nearestShopName) {
        this.nearestShopName = nearestShopName;
    }

    public void setNeedRush(boolean needRush) {
        this.needRush = needRush;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
