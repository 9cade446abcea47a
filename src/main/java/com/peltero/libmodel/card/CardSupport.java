/*
 * Serializable pair of a supported bank and a card type, listed by CardSupportList. The three
 * server fields arrive as text, and typeText stays null until it is set after grouping.
 */
package com.peltero.libmodel.card;

import java.io.Serializable;

/**
 * 支持的银行及卡类型
 */
public class CardSupport implements Serializable {

    private String bankCode;
    private String bankName;
    private String cardType;
    /**
     * Label the adapter writes after grouping entries by bank code; not sent by the server.
     */
    private String typeText;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getTypeText() {
        return typeText;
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

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }
}
