/*
 * Bound-card list response: the base status fields plus the CardInfo entries, whose list is null
 * until set.
 */
package com.peltero.libmodel.card;

import com.peltero.libmodel.base.BaseModel;

import java.util.List;

/**
 * 已绑定银行卡列表
 */
public class CardListBean extends BaseModel {

    private List<CardInfo> bindCardInfoDTOList;

    public List<CardInfo> getBindCardInfoDTOList() {
        return bindCardInfoDTOList;
    }

    public void setBindCardInfoDTOList(List<CardInfo> bindCardInfoDTOList) {
        this.bindCardInfoDTOList = bindCardInfoDTOList;
    }
}
