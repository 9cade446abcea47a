/*
 * Response listing supported banks and card types: the base status fields plus CardSupport
 * entries, null until set.
 */
package com.peltero.libmodel.card;

import com.peltero.libmodel.base.BaseModel;

import java.util.List;

/**
 * 支持的银行卡列表
 */
public class CardSupportList extends BaseModel {

    private List<CardSupport> supportCardInfos;

    public List<CardSupport> getSupportCardInfos() {
        return supportCardInfos;
    }

    public void setSupportCardInfos(List<CardSupport> supportCardInfos) {
        this.supportCardInfos = supportCardInfos;
    }
}
