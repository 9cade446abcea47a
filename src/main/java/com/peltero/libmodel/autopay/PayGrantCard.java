/*
 * Serializable pair of a card name and its mtBindId, read and written through plain accessors with
 * no validation.
 */
package com.peltero.libmodel.autopay;

import java.io.Serializable;

public class PayGrantCard implements Serializable {


    private String cardName;
    private String mtBindId;

    public String getCardName() {
        return cardName;
    }

    public String getMtBindId() {
        return mtBindId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setMtBindId(String mtBindId) {
        this.mtBindId = mtBindId;
    }
}
