/*
 * Holds a user's verification details together with the flat fields of a bound bank card, and
 * builds a CardInfo from those fields on request. The card getter reads bankCardNo, bindId,
 * bankCode, bankName, cardType and limitAmount, so those setters must run before it is called if
 * the card is to be complete.
 */
package com.peltero.libmodel.user;

import android.text.TextUtils;

import com.peltero.libmodel.base.BaseModel;
import com.peltero.libmodel.card.CardInfo;

public class UserVerfyBean extends BaseModel{

    /**
     * Whether this is empty decides whether getCertBindCardInfoDTO returns a card or null.
     */
    private String bankCardNo;
    private String bankCode;//银行编码
    private String bankName;//银行名称
    private String bindId;//绑卡编号
    private String cardType;
    private CardInfo certBindCardInfoDTO;//绑定的卡
    private String certificateNo;//身份证
    /**
     * Passed into the built card as its limit amount, still as a string.
     */
    private String limitAmount;
    private String memberStatus;//会员状态
    private String name;//姓名

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * 获取绑定的卡，由当前的卡字段组装，无卡号时为null
     */
    public CardInfo getCertBindCardInfoDTO() {
        // Builds a new CardInfo on each call from the flat card fields, so changes made to a
        // returned card do not touch this bean. Other fields are copied even when null; for
        // example, with bankCardNo set and bankCode null, the card carries a null bank code.
        CardInfo card = null;
        if (!TextUtils.isEmpty(bankCardNo)){
            card = new CardInfo();
            // bindId goes into the card through setMtBindId; the card has no setter here named
            // after bindId.
            card.setMtBindId(bindId);
            card.setBankCode(bankCode);
            card.setBankName(bankName);
            card.setBankCardNo(bankCardNo);
            card.setCardType(cardType);
            card.setLimitAmount(limitAmount);
        }
        return card;
    }

    public void setCertBindCardInfoDTO(CardInfo certBindCardInfoDTO) {
        this.certBindCardInfoDTO = certBindCardInfoDTO;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
