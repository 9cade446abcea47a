/*
 * Holds a payment query reply: merchant name and number, query type, order number, amounts kept as
 * strings, and an order status code. Five predicates classify orderStatus against private
 * constants using exact, case-sensitive equals with the constant as receiver. A null or
 * unrecognized status therefore makes every predicate false. Because the constants are distinct,
 * at most one predicate is true for any status.
 */
package com.peltero.libmodel.pay;

import com.peltero.libmodel.base.BaseModel;

public class NeedPwdOrPayResult extends BaseModel {
    /**
     * Status codes that orderStatus is compared against; incoming values must match these literals
     * exactly, including case.
     */
    private static final String AUTH_SUCCESS = "AUTH_SUCCESS";
    private static final String FAIL = "FAIL";
    private static final String NEED_AUTH = "NEED_AUTH";
    private static final String SUCCESS = "SUCCESS";
    private static final String TH_ORDER_FAIL = "TH_ORDER_FAIL";
    private static final String TH_ORDER_SUCCESS = "TH_ORDER_SUCCESS";
    private String merchantName;
    private String merchantNo;
    private String queryType;
    private String uniqueOrderNo;
    /**
     * Amounts arrive as strings and are returned unparsed, so converting them to numbers is left
     * to callers.
     */
    private String orderAmount;
    private String payAmount;
    private String orderStatus;
    private String ticketAmount;    //券金额

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getQueryType() {
        return queryType;
    }

    public String getTicketAmount() {
        return ticketAmount;
    }

    public String getUniqueOrderNo() {
        return uniqueOrderNo;
    }

    public boolean isAuthSuccess() {
        return AUTH_SUCCESS.equals(orderStatus);
    }

    public boolean isNeedAuth() {
        return NEED_AUTH.equals(orderStatus);
    }

    /**
     * Two codes count as failure: both "FAIL" and "TH_ORDER_FAIL" give true.
     */
    public boolean isPayFailed() {
        return FAIL.equals(orderStatus) || TH_ORDER_FAIL.equals(orderStatus);
    }

    /**
     * "TH_ORDER_SUCCESS" is reported as pending, not success: for that status this returns true
     * while isPaySuccess returns false.
     */
    public boolean isPayPending() {
        return TH_ORDER_SUCCESS.equals(orderStatus);
    }

    public boolean isPaySuccess() {
        return SUCCESS.equals(orderStatus);
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setTicketAmount(String ticketAmount) {
        this.ticketAmount = ticketAmount;
    }

    public void setUniqueOrderNo(String uniqueOrderNo) {
        this.uniqueOrderNo = uniqueOrderNo;
    }
}
