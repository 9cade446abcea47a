/*
 * Wraps the list of merchant names matched while the user types; the getter and setter pass the
 * list through unchanged.
 */
package com.peltero.libmodel.search;

import com.peltero.libmodel.base.BaseModel;

import java.util.List;

/**
 * 输入时匹配到的商户名
 */
public class MatchShopBean extends BaseModel {

    private List<String> merchantNames;

    public List<String> getMerchantNames() {
        return merchantNames;
    }

    public void setMerchantNames(List<String> merchantNames) {
        this.merchantNames = merchantNames;
    }
}
