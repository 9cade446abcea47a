/*
 * Wraps a single list of MerchantDiscountBean records with a getter and setter; the list is null
 * until set and is returned as the same reference, not a copy.
 */
package com.peltero.libmodel.merchant;

import com.peltero.libmodel.base.BaseModel;

import java.util.List;

/**
 * <p>Description: 商家详情 OEM列表 </p>
 */

public class MerchantDiscountList extends BaseModel {


    private List<MerchantDiscountBean> merchantDiscountList;


    public List<MerchantDiscountBean> getMerchantDiscountList() {
        return merchantDiscountList;
    }

    public void setMerchantDiscountList(List<MerchantDiscountBean> merchantDiscountList) {
        this.merchantDiscountList = merchantDiscountList;
    }
}
