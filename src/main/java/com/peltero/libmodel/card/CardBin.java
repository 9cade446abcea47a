/*
 * Card bin response: the BaseModel status fields plus the card number, bank name, card type and
 * signing mode. Each is kept as the raw server text, so checks compare strings such as "CREDIT"
 * rather than enum values.
 */
package com.peltero.libmodel.card;

import com.peltero.libmodel.base.BaseModel;

/**
 * 卡 bin 信息
 */
public class CardBin extends BaseModel {

    private String bankCardNo;
    private String bankName;
    private String cardType;//CREDIT 信用卡 / DEBIT 借记卡
    private String signWay;//ASYNCH_SIGN 需要另行签约

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getSignWay() {
        return signWay;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setSignWay(String signWay) {
        this.signWay = signWay;
    }
}
