/*
 * Filter response that PreferencesHelper caches with a validity key: grouped industry categories
 * as CategoryFood lists, and banks as one flat CategaryInfo list.
 */
package com.peltero.libmodel.coupon;

import com.peltero.libmodel.base.BaseModel;

import java.util.List;

/**
 * 筛选类别：行业类别分组与银行
 */
public class CategoryList extends BaseModel {

    private List<CategoryFood> foodCategory;
    private List<CategaryInfo> bankCategory;

    public List<CategoryFood> getFoodCategory() {
        return foodCategory;
    }

    public List<CategaryInfo> getBankCategory() {
        return bankCategory;
    }

    public void setFoodCategory(List<CategoryFood> foodCategory) {
        this.foodCategory = foodCategory;
    }

    public void setBankCategory(List<CategaryInfo> bankCategory) {
        this.bankCategory = bankCategory;
    }
}
