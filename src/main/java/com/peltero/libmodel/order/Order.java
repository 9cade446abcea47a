/*
 * Carries one order record: identifiers, merchant and bank card details, amounts as doubles, and
 * status, type and payment-way codes as raw strings. Setters store values unchanged and most
 * getters return them as stored. A few methods derive answers instead: one maps orderStatus to a
 * display label, three test orderType, payWay and orderStatus against fixed codes, and
 * getOrderMonth turns an empty orderMonth into an empty string. Implementing Serializable lets an
 * Order go through standard Java serialization, and every field type here (String, double,
 * boolean) is serializable.
 */
package com.peltero.libmodel.order;

import android.text.TextUtils;

import java.io.Serializable;

public class Order implements Serializable {
    /**
     * Amount fields are plain doubles that default to 0.0, so an amount that was never set cannot
     * be told apart from a real zero.
     */
    private double amount;
    private String bankCardNo;
    private String bankCode;
    private String bankName;
    private String cardType;
    private String faceVerifyType;
    private String merchantName;
    private String month;
    private String msg;
    private double orderAmount;
    /**
     * Count and total fields are held as strings, not numbers, and nothing here parses or checks
     * them.
     */
    private String orderAmountCount;
    private String orderCount;
    private String orderDate;
    private String orderId;
    private String orderMonth;
    private String orderStatus;
    private String orderType;
    private String payWay;
    private double payAmount;
    private String qrCode;
    private String sourceType;
    // 商户是否已补贴
    private String thMerchantAlreadyPayGrant;
    private double ticketAmount;
    /**
     * Boolean field named isMonthOrder whose accessors are isMonthOrder() and setMonthOrder(); it
     * defaults to false.
     */
    private boolean isMonthOrder;

    public double getAmount() {
        return amount;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getFaceVerifyType() {
        return faceVerifyType;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMonth() {
        return month;
    }

    public String getMsg() {
        return msg;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public String getOrderAmountCount() {
        return orderAmountCount;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Never returns null: a null or zero-length orderMonth, as tested by TextUtils.isEmpty, comes
     * back as an empty string, while the other getters pass null through.
     */
    public String getOrderMonth() {
        return TextUtils.isEmpty(orderMonth) ? "" : orderMonth;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * Maps orderStatus to a Chinese display label by exact, case-sensitive match. Any value
     * outside the five cases keeps the initial failure label, so for example "init" or "REFUND"
     * yields the same text as "FAIL".
     */
    public String getOrderStatusText() {
        String orderStatusText = "失败";
        // orderStatus must be non-null here, because a switch on a null String throws
        // NullPointerException.
        switch (orderStatus) {
            case "INIT":
                orderStatusText = "待支付";
                break;
            case "SUCCESS":
                orderStatusText = "成功";
                break;
            case "PROCESSING":
                orderStatusText = "支付中";
                break;
            case "FAIL":
                orderStatusText = "失败";
                break;
            case "NEED_AUTH":
                orderStatusText = "待确认";
                break;

        }
        return orderStatusText;
    }

    public String getOrderType() {
        return orderType;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getThMerchantAlreadyPayGrant() {
        return thMerchantAlreadyPayGrant;
    }

    public double getTicketAmount() {
        return ticketAmount;
    }

    /**
     * Case-insensitive and null-tolerant: equalsIgnoreCase on the literal returns false for a null
     * orderType, and "group_order" counts as a match.
     */
    public boolean isGroupOrder() {
        return "GROUP_ORDER".equalsIgnoreCase(orderType);
    }

    public boolean isMemberPay() {
        return "MEMBER_PAY".equalsIgnoreCase(payWay);
    }

    public boolean isMonthOrder() {
        return isMonthOrder;
    }

    /**
     * Tests against "INIT" case-insensitively, while getOrderStatusText matches it exactly, so
     * "init" makes this return true while the label falls back to the failure text.
     */
    public boolean isUnPayOrder() {
        return "INIT".equalsIgnoreCase(orderStatus);
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setFaceVerifyType(String faceVerifyType) {
        this.faceVerifyType = faceVerifyType;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * The setter name drops the is prefix of the field, following the bean pattern for a boolean
     * property called monthOrder.
     */
    public void setMonthOrder(boolean monthOrder) {
        isMonthOrder = monthOrder;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderAmountCount(String orderAmountCount) {
        this.orderAmountCount = orderAmountCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderMonth(String orderMonth) {
        this.orderMonth = orderMonth;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setThMerchantAlreadyPayGrant(String thMerchantAlreadyPayGrant) {
        this.thMerchantAlreadyPayGrant = thMerchantAlreadyPayGrant;
    }

    public void setTicketAmount(double ticketAmount) {
        this.ticketAmount = ticketAmount;
    }
}
