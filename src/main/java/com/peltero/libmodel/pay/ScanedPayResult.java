/*
 * Holds the outcome of a scanned-code payment as plain string fields filled through setters. The
 * three status checks classify the order by comparing only orderStatus against four fixed
 * constants. None of them change state, so callers set the status first and then ask which case
 * applies.
 */
package com.peltero.libmodel.pay;

import com.peltero.libmodel.base.BaseModel;

public class ScanedPayResult extends BaseModel {

    /**
     * Status matching uses equals, so case must match exactly; "success" in lower case matches
     * none of these constants.
     */
    private static final String SUCCESS        = "SUCCESS";
    // 失败
    private static final String FAIL           = "FAIL";
    /**
     * isPayFailed treats this the same as FAIL.
     */
    private static final String TH_ORDER_FAIL    = "TH_ORDER_FAIL";
    // 初始态，处理中
    private static final String TH_ORDER_SUCCESS = "TH_ORDER_SUCCESS";

    private String memberNo;

    private String merchantName;

    private String merchantNo;

    /**
     * Amounts stay strings; nothing here parses them or does arithmetic on them.
     */
    private String orderAmount;

    private String orderStatus;

    private String payAmount;

    // 优惠券金额
    private String ticketAmount;

    private String uniqueOrderNo;

    public String getMemberNo() {
        return memberNo;
    }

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

    public String getTicketAmount() {
        return ticketAmount;
    }

    public String getUniqueOrderNo() {
        return uniqueOrderNo;
    }

    /**
     * True for FAIL or TH_ORDER_FAIL. Calling equals on the constant makes a null status return
     * false instead of throwing, so a null or unknown status makes all three checks false.
     */
    public boolean isPayFailed() {
        return FAIL.equals(orderStatus)||TH_ORDER_FAIL.equals(orderStatus);
    }

    public boolean isPayPending() {
        // Only TH_ORDER_SUCCESS counts as pending, and isPaySuccess does not count it as success.
        return TH_ORDER_SUCCESS.equals(orderStatus);
    }

    public boolean isPaySuccess() {
        return SUCCESS.equals(orderStatus);
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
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

    public void setTicketAmount(String ticketAmount) {
        this.ticketAmount = ticketAmount;
    }

    public void setUniqueOrderNo(String uniqueOrderNo) {
        this.uniqueOrderNo = uniqueOrderNo;
    }
}
