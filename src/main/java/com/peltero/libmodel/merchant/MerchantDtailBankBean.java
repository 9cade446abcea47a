/*
 * Groups the discounts of one bank: the bank name, a formatted detail link and a list of entries,
 * each a nested DiscountInfoBean with its own text fields and rush flag. The outer class and the
 * nested class both implement Serializable, which Java serialization of the bank's list needs from
 * its elements. Only field storage is present, with getters and setters and no computed values.
 */
package com.peltero.libmodel.merchant;

import com.peltero.libmodel.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Description: 商家详情 OEM银行列表 </p>
 */

public class MerchantDtailBankBean extends BaseModel implements Serializable {
    private String bankName;
    /**
     * This bank-level link is separate from the field of the same name in each DiscountInfoBean;
     * setting one leaves the others as they are.
     */
    private String androidBankDiscountUrl;
    /**
     * Null until set; the getter returns this same list, so edits by callers change the bean.
     */
    private List<DiscountInfoBean> discountList;

    public String getAndroidBankDiscountUrl() {
        return androidBankDiscountUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public List<DiscountInfoBean> getDiscountList() {
        return discountList;
    }

    public void setAndroidBankDiscountUrl(String androidBankDiscountUrl) {
        this.androidBankDiscountUrl = androidBankDiscountUrl;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setDiscountList(List<DiscountInfoBean> discountList) {
        this.discountList = discountList;
    }

    /**
     * Static nested, so it is built without an outer bean; unlike MerchantDiscountBean it does not
     * extend BaseModel.
     */
    public static class DiscountInfoBean implements Serializable{

        private String buyMethod;
        private String buyType;
        private String discountBank;
        private String discountDetail;
        /**
         * discountId and discountNum are Strings here, while MerchantDiscountBean keeps discountId
         * as a long, so matching ids across the two needs a conversion.
         */
        private String discountId;
        private String discountNum;
        private String discountTitle;
        private String discountUrl;
        /**
         * rulesOfUse, useRules and buyNeedKnow are three separate text fields; nothing here
         * relates or merges them.
         */
        private String rulesOfUse;
        /**
         * useDate is text, not a date type; any parsing is left to callers.
         */
        private String useDate;
        private String useRules;
        private String buyNeedKnow;
        private String androidBankDiscountUrl;  //格式化Html后的活动详情 url
        /**
         * Primitive, so an entry whose needRush was never set reads as false.
         */
        private boolean needRush; //秒杀限时抢购

        public String getAndroidBankDiscountUrl() {
            return androidBankDiscountUrl;
        }

        public String getBuyMethod() {
            return buyMethod;
        }

        public String getBuyNeedKnow() {
            return buyNeedKnow;
        }

        public String getBuyType() {
            return buyType;
        }

        public String getDiscountBank() {
            return discountBank;
        }

        public String getDiscountDetail() {
            return discountDetail;
        }

        public String getDiscountId() {
            return discountId;
        }

        public String getDiscountNum() {
            return discountNum;
        }

        public String getDiscountTitle() {
            return discountTitle;
        }

        public String getDiscountUrl() {
            return discountUrl;
        }

        public String getRulesOfUse() {
            return rulesOfUse;
        }

        public String getUseDate() {
            return useDate;
        }

        public String getUseRules() {
            return useRules;
        }

        /**
         * Named isNeedRush after the boolean field, matching the getter in MerchantDiscountBean.
         */
        public boolean isNeedRush() {
            return needRush;
        }

        public void setAndroidBankDiscountUrl(String androidBankDiscountUrl) {
            this.androidBankDiscountUrl = androidBankDiscountUrl;
        }

        public void setBuyMethod(String buyMethod) {
            this.buyMethod = buyMethod;
        }

        public void setBuyNeedKnow(String buyNeedKnow) {
            this.buyNeedKnow = buyNeedKnow;
        }

        public void setBuyType(String buyType) {
            this.buyType = buyType;
        }

        public void setDiscountBank(String discountBank) {
            this.discountBank = discountBank;
        }

        public void setDiscountDetail(String discountDetail) {
            this.discountDetail = discountDetail;
        }

        public void setDiscountId(String discountId) {
            this.discountId = discountId;
        }

        public void setDiscountNum(String discountNum) {
            this.discountNum = discountNum;
        }

        public void setDiscountTitle(String discountTitle) {
            this.discountTitle = discountTitle;
        }

        public void setDiscountUrl(String discountUrl) {
            this.discountUrl = discountUrl;
        }

        public void setNeedRush(boolean needRush) {
            this.needRush = needRush;
        }

        public void setRulesOfUse(String rulesOfUse) {
            this.rulesOfUse = rulesOfUse;
        }

        public void setUseDate(String useDate) {
            this.useDate = useDate;
        }

        public void setUseRules(String useRules) {
            this.useRules = useRules;
        }
    }
}
