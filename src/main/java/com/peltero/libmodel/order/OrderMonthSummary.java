/*
 * Wraps a list of OrderList groups; the list is stored and returned as the same reference and is
 * null until the setter runs.
 */
package com.peltero.libmodel.order;

import com.peltero.libmodel.base.BaseModel;

import java.util.List;

public class OrderMonthSummary extends BaseModel {
    private List<OrderList> orderMonthSummaryDTOList;

    public List<OrderList> getOrderMonthSummaryDTOList() {
        return orderMonthSummaryDTOList;
    }

    public void setOrderMonthSummaryDTOList(List<OrderList> orderMonthSummaryDTOList) {
        this.orderMonthSummaryDTOList = orderMonthSummaryDTOList;
    }
}
