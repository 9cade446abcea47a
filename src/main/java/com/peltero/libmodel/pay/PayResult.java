/*
 * Holds a payment reply: order id, order status, phone number, the mtBindId value, a unique sign
 * number and two flags. Its three status predicates use exact, case-sensitive equals with the
 * constant as receiver, so a null or any other status makes all three false. It has no auth-state
 * checks, unlike NeedPwdOrPayResult.
 */
package com.peltero.libmodel.pay;

import com.peltero.libmodel.base.BaseModel;

public class PayResult extends BaseModel {
    private static final String FAIL = "FAIL";
    private static final String SUCCESS = "SUCCESS";
    private static final String TH_ORDER_FAIL = "TH_ORDER_FAIL";
    private static final String TH_ORDER_SUCCESS = "TH_ORDER_SUCCESS";
    private String mtBindId;
    private String orderId;
    private String orderStatus;
    private String phoneNumber;
    private String uniqueSignNo;
    private boolean needSign;
    /**
     * Independent of orderStatus: this flag and needSign default to false and are never derived
     * from the status code.
     */
    private boolean needWaitRiskVerify;  //是否需要风控验证

    public String getMtBindId() {
        return mtBindId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUniqueSignNo() {
        return uniqueSignNo;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public boolean isNeedWaitRiskVerify() {
        return needWaitRiskVerify;
    }

    /**
     * Both failure codes map to true; "TH_ORDER_SUCCESS" is not a failure but counts as pending,
     * see isPayPending.
     */
    public boolean isPayFailed() {
        return FAIL.equals(orderStatus) || TH_ORDER_FAIL.equals(orderStatus);
    }

    /**
     * True only for "TH_ORDER_SUCCESS", which isPaySuccess does not treat as success.
     */
    public boolean isPayPending() {
        return TH_ORDER_SUCCESS.equals(orderStatus);
    }

    public boolean isPaySuccess() {
        return SUCCESS.equals(orderStatus);
    }

    public void setMtBindId(String mtBindId) {
        this.mtBindId = mtBindId;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public void setNeedWaitRiskVerify(boolean needWaitRiskVerify) {
        this.needWaitRiskVerify = needWaitRiskVerify;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUniqueSignNo(String uniqueSignNo) {
        this.uniqueSignNo = uniqueSignNo;
    }
}
