/*
 * Groups Order records under one month label, with that group's order count and amount total held
 * as strings. The setter stores the given list reference and the getter returns that same
 * reference, so edits to the list are visible through this object. The list stays null until it is
 * set.
 */
package com.peltero.libmodel.order;

import com.peltero.libmodel.base.BaseModel;

import java.util.List;

public class OrderList extends BaseModel{
    private String month;
    private String orderCount;
    private String orderAmountCount;
    private List<Order> orderInfoDTOList;

    public String getMonth() {
        return month;
    }

    public String getOrderAmountCount() {
        return orderAmountCount;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public List<Order> getOrderInfoDTOList() {
        return orderInfoDTOList;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setOrderAmountCount(String orderAmountCount) {
        this.orderAmountCount = orderAmountCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public void setOrderInfoDTOList(List<Order> orderInfoDTOList) {
        this.orderInfoDTOList = orderInfoDTOList;
    }
}
