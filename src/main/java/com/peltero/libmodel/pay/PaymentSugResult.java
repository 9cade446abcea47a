/*
 * Describes payment suggestions for one shop: a shop name, a logo URL string and a list of
 * ProgramInfo entries. Each ProgramInfo pairs program-level paid and saved amounts with a list of
 * ProgramDetailInfo rows. Each row carries an itemType code naming one of four row kinds, plus
 * display text, links and amounts. All money fields use BigDecimal, so decimal amounts are held
 * exactly rather than as doubles as in Order. Nothing here computes totals or checks that row
 * amounts add up to the program amounts.
 */
package com.peltero.libmodel.pay;

import com.peltero.libmodel.base.BaseModel;

import java.math.BigDecimal;
import java.util.List;

public class PaymentSugResult extends BaseModel {
    /**
     * Null until set; the setter stores and the getter returns the same list reference, with no
     * defensive copy.
     */
    private List<ProgramInfo> programInfoList;
    private String shopLogoUrl;
    private String shopName;

    public List<ProgramInfo> getProgramInfoList() {
        return programInfoList;
    }

    public String getShopLogoUrl() {
        return shopLogoUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public void setProgramInfoList(List<ProgramInfo> programInfoList) {
        this.programInfoList = programInfoList;
    }

    public void setShopLogoUrl(String shopLogoUrl) {
        this.shopLogoUrl = shopLogoUrl;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }


    /**
     * One row in a ProgramInfo's detail list. Its kind is given by itemType and tested with the
     * four is* helpers, none of which change any field.
     */
    public static class ProgramDetailInfo {
        /**
         * Row-kind codes that itemType is compared against. They are public, so other code can
         * refer to the same literals, and the comparisons are exact and case-sensitive.
         */
        public static final String DIVIDER = "divider";
        public static final String FIRST = "first";
        public static final String HEADER = "header";
        public static final String SECOND = "second";
        /**
         * Boolean with accessors isSingleProgram() and setSingleProgram(); it defaults to false.
         */
        private boolean isSingleProgram;      // 是否为单个方案
        /**
         * Defaults to false when never set, and nothing here reads it besides its getter.
         */
        private boolean needRush;
        private String androidBankDiscountUrl;// 银行优惠跳转Android地址
        private String bankAppName;           // 银行APP名
        /**
         * Held separately from buyType; no method here relates the two strings.
         */
        private String buyMethod;
        private String buyType;      // 商品购买方式
        private String discountDetail;// 营销展示文案
        private String discountUrl;   // 营销跳转链接
        private String itemType;              // Cell类型，first,second,header,divider
        private String programDetails;        // 方案详细描述
        private String programName;           // 方案名
        private String purchaseBank;    // 支持的银行
        /**
         * Detail-level paid and saved amounts, separate from the program-level pair below and from
         * ProgramInfo's own pair. Nothing here derives one from another, and each is null until
         * set.
         */
        private BigDecimal detailActuallyMoney;
        private BigDecimal detailSaveMoney;
        /**
         * Null until set. Because this is a BigDecimal, compare values with compareTo, since
         * equals also compares scale and treats 1.0 and 1.00 as different.
         */
        private BigDecimal finalMoney;
        private BigDecimal programActuallyMoney;// 实际支付金额
        private BigDecimal programSaveMoney;    // 节省金额

        /**
         * Primitive int, so a missing count reads as 0, not null.
         */
        private int couponCount;

        public String getAndroidBankDiscountUrl() {
            return androidBankDiscountUrl;
        }

        public String getBankAppName() {
            return bankAppName;
        }

        public String getBuyMethod() {
            return buyMethod;
        }

        public String getBuyType() {
            return buyType;
        }

        public int getCouponCount() {
            return couponCount;
        }

        public BigDecimal getDetailActuallyMoney() {
            return detailActuallyMoney;
        }

        public BigDecimal getDetailSaveMoney() {
            return detailSaveMoney;
        }

        public String getDiscountDetail() {
            return discountDetail;
        }

        public String getDiscountUrl() {
            return discountUrl;
        }

        public BigDecimal getFinalMoney() {
            return finalMoney;
        }

        public String getItemType() {
            return itemType;
        }

        public BigDecimal getProgramActuallyMoney() {
            return programActuallyMoney;
        }

        public String getProgramDetails() {
            return programDetails;
        }

        public String getProgramName() {
            return programName;
        }

        public BigDecimal getProgramSaveMoney() {
            return programSaveMoney;
        }

        public String getPurchaseBank() {
            return purchaseBank;
        }

        /**
         * Each of these four checks uses the constant as the equals receiver. A null itemType
         * therefore makes all of them false, as does any value outside the four codes, and at most
         * one can be true.
         */
        public boolean isDivider() {
            return DIVIDER.equals(itemType);
        }

        public boolean isFirst() {
            return FIRST.equals(itemType);
        }

        public boolean isHeader() {
            return HEADER.equals(itemType);
        }

        public boolean isNeedRush() {
            return needRush;
        }

        public boolean isSecond() {
            return SECOND.equals(itemType);
        }

        public boolean isSingleProgram() {
            return isSingleProgram;
        }

        public void setAndroidBankDiscountUrl(String androidBankDiscountUrl) {
            this.androidBankDiscountUrl = androidBankDiscountUrl;
        }

        public void setBankAppName(String bankAppName) {
            this.bankAppName = bankAppName;
        }

        public void setBuyMethod(String buyMethod) {
            this.buyMethod = buyMethod;
        }

        public void setBuyType(String buyType) {
            this.buyType = buyType;
        }

        public void setCouponCount(int couponCount) {
            this.couponCount = couponCount;
        }

        public void setDetailActuallyMoney(BigDecimal detailActuallyMoney) {
            this.detailActuallyMoney = detailActuallyMoney;
        }

        public void setDetailSaveMoney(BigDecimal detailSaveMoney) {
            this.detailSaveMoney = detailSaveMoney;
        }

        public void setDiscountDetail(String discountDetail) {
            this.discountDetail = discountDetail;
        }

        public void setDiscountUrl(String discountUrl) {
            this.discountUrl = discountUrl;
        }

        public void setFinalMoney(BigDecimal finalMoney) {
            this.finalMoney = finalMoney;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public void setNeedRush(boolean needRush) {
            this.needRush = needRush;
        }

        public void setProgramActuallyMoney(BigDecimal programActuallyMoney) {
            this.programActuallyMoney = programActuallyMoney;
        }

        public void setProgramDetails(String programDetails) {
            this.programDetails = programDetails;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public void setProgramSaveMoney(BigDecimal programSaveMoney) {
            this.programSaveMoney = programSaveMoney;
        }

        public void setPurchaseBank(String purchaseBank) {
            this.purchaseBank = purchaseBank;
        }

        /**
         * The parameter name drops the is prefix while the field keeps it, so the assignment needs
         * no this qualifier.
         */
        public void setSingleProgram(boolean singleProgram) {
            isSingleProgram = singleProgram;
        }
    }

    /**
     * Groups one program's detail rows with that program's actual paid amount and saved amount.
     */
    public static class ProgramInfo {
        private BigDecimal programActuallyMoney;
        /**
         * Ordered list of rows; null until set, and the same reference is stored and returned.
         */
        private List<ProgramDetailInfo> programDetailInfoList;
        private BigDecimal programSaveMoney;

        public BigDecimal getProgramActuallyMoney() {
            return programActuallyMoney;
        }

        public List<ProgramDetailInfo> getProgramDetailInfoList() {
            return programDetailInfoList;
        }

        public BigDecimal getProgramSaveMoney() {
            return programSaveMoney;
        }

        public void setProgramActuallyMoney(BigDecimal programActuallyMoney) {
            this.programActuallyMoney = programActuallyMoney;
        }

        public void setProgramDetailInfoList(List<ProgramDetailInfo> programDetailInfoList) {
            this.programDetailInfoList = programDetailInfoList;
        }

        public void setProgramSaveMoney(BigDecimal programSaveMoney) {
            this.programSaveMoney = programSaveMoney;
        }
    }


}
