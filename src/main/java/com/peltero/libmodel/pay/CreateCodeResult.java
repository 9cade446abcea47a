/*
 * Holds a reply that carries a payment QR code string, plus flags and identifiers for later steps.
 * These cover whether opening or signing is needed, which way opening is done, a phone number, and
 * unique order and sign numbers. Two helpers classify openWay, and the boolean flags default to
 * false when never set.
 */
package com.peltero.libmodel.pay;

import com.peltero.libmodel.base.BaseModel;

public class CreateCodeResult extends BaseModel{
    private String mtBindId;
    private String paymentQRCode;
    private boolean needOpen;
    private String phoneNumber;
    private String openWay;
    private String uniqueOrderNo;
    private String uniqueSignNo;
    private boolean needSign;


    public String getMtBindId() {
        return mtBindId;
    }

    public String getOpenWay() {
        return openWay;
    }

    public String getPaymentQRCode() {
        return paymentQRCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUniqueOrderNo() {
        return uniqueOrderNo;
    }

    public String getUniqueSignNo() {
        return uniqueSignNo;
    }

    public boolean isNeedOpen() {
        return needOpen;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    /**
     * Exact, case-sensitive match on "PWD"; a null openWay gives false because the literal is the
     * receiver of equals.
     */
    public boolean isPwdOpen() {
        return "PWD".equals(openWay);
    }

    /**
     * Works like isPwdOpen but for "SMS"; at most one of the two is true, and both are false for
     * any other value or a missing one.
     */
    public boolean isSmsOpen() {
        return "SMS".equals(openWay);
    }

    public void setMtBindId(String mtBindId) {
        this.mtBindId = mtBindId;
    }

    public void setNeedOpen(boolean needOpen) {
        this.needOpen = needOpen;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public void setOpenWay(String openWay) {
        this.openWay = openWay;
    }

    public void setPaymentQRCode(String paymentQRCode) {
        this.paymentQRCode = paymentQRCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUniqueOrderNo(String uniqueOrderNo) {
        this.uniqueOrderNo = uniqueOrderNo;
    }

    public void setUniqueSignNo(String uniqueSignNo) {
        this.uniqueSignNo = uniqueSignNo;
    }
}
