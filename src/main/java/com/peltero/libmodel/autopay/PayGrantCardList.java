/*
 * Holds the card list sent when opening automatic debit; the list is stored as given and stays
 * null until it is set.
 */
package com.peltero.libmodel.autopay;

import com.peltero.libmodel.base.BaseModel;

import java.util.List;

/**
 * 自动代扣 开通 上送银行卡列表Model
 */
public class PayGrantCardList extends BaseModel {

    private List<PayGrantCard> cardList;

    public List<PayGrantCard> getCardList() {
        return cardList;
    }

    public void setCardList(List<PayGrantCard> cardList) {
        this.cardList = cardList;
    }
}
