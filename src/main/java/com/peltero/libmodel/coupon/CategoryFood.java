/*
 * Serializable group of CategaryInfo options; CategoryList holds several of these for industry
 * filters.
 */
package com.peltero.libmodel.coupon;

import java.io.Serializable;
import java.util.List;

/**
 * 一组行业类别
 */
public class CategoryFood implements Serializable {

    private List<CategaryInfo> list;

    public List<CategaryInfo> getList() {
        return list;
    }

    public void setList(List<CategaryInfo> list) {
        this.list = list;
    }
}
