/*
 * Serializable description of one bound card, listed by CardListBean. Every server field is text,
 * including the amount limit and the signing flag. One boolean is added locally for selection.
 */
package com.peltero.libmodel.card;

import java.io.Serializable;

/**
 * 已绑定的银行卡
 */
public class CardInfo implements Serializable {

    private String mtBindId;//绑卡编号
    private String bankCardNo;
    private String bankCode;//银行编码
    private String bankName;//银行名称
    /**
     * Kept as text, so a comparison must match the exact case of CREDIT or DEBIT.
     */
    private String cardType;//CREDIT / DEBIT
    /**
     * Numeric text; callers compare it with the order amount through Double.valueOf.
     */
    private String limitAmount;
    private String needUpopSign;//"true" 需要签约
    private String payCompany;
    private String phoneNumber;
    /**
     * Selection state kept by the app only.
     */
    private boolean checked;

    public String getMtBindId() {
        return mtBindId;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getLimitAmount() {
        return limitAmount;
    }

    public String getNeedUpopSign() {
        return needUpopSign;
    }

    public String getPayCompany() {
        return payCompany;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setMtBindId(String mtBindId) {
        this.mtBindId = mtBindId;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
    }

    public void setNeedUpopSign(String needUpopSign) {
        this.needUpopSign = needUpopSign;
    }

    public void setPayCompany(String payCompany) {
        this.payCompany = payCompany;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
