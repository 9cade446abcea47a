/*
 * Holds a list of PayGrantBean entries on top of BaseModel; the list is stored and returned as
 * given and is null until it is set.
 */
package com.peltero.libmodel.autopay;

import com.peltero.libmodel.base.BaseModel;

import java.util.List;

/**
 * 自动代扣Model
 */
public class PayGrantList extends BaseModel {

    public List<PayGrantBean> getPayGrantList() {
        return payGrantList;
    }

    public void setPayGrantList(List<PayGrantBean> payGrantList) {
        this.payGrantList = payGrantList;
    }

    private List<PayGrantBean> payGrantList;

}
