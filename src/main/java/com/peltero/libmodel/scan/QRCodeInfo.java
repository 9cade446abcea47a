/*
 * Carries the details of an order found by a scanned QR code: its amount, merchant, order number
 * and source, plus flags for amount editing, group order and member-card pay. The class is
 * Serializable as well as a BaseModel, so instances can be passed whole through Java
 * serialization. isForceOrder is the only derived value, and it is worked out from faceVerifyType
 * on each call.
 */
package com.peltero.libmodel.scan;

import com.peltero.libmodel.base.BaseModel;

import java.io.Serializable;

public class QRCodeInfo extends BaseModel implements Serializable {

    // 是否可修改金额
    private boolean canModify;

    // 人脸核验类型，FORCE为强制
    private String  faceVerifyType;

    // 是否是团单
    private boolean isGroupOrder;

    // 是否是会员卡支付
    private boolean isMemberPay;

    // 订单金额
    private String  orderAmount;

    // 二维码标识
    private String qrCode;

    // 订单来源
    private String sourceType;

    /**
     * Stored and returned as a raw string; nothing in this class interprets it.
     */
    private String thMerchantAlreadyPayGrant;

    // 收款门店
    private String thMerchantName;

    // 订单号
    private String uniqueOrderNo;

    public String getFaceVerifyType() {
        return faceVerifyType;
    }

    public String getOrderAmount() {
        return orderAmount;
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

    public String getThMerchantName() {
        return thMerchantName;
    }

    public String getUniqueOrderNo() {
        return uniqueOrderNo;
    }

    public boolean isCanModify() {
        return canModify;
    }

    /**
     * The comparison ignores case, so "force" and "FORCE" both give true. A null faceVerifyType
     * gives false because equalsIgnoreCase is called on the literal.
     */
    public boolean isForceOrder() {
        return "FORCE".equalsIgnoreCase(faceVerifyType);
    }

    public boolean isGroupOrder() {
        return isGroupOrder;
    }

    public boolean isMemberPay() {
        return isMemberPay;
    }

    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
    }

    public void setFaceVerifyType(String faceVerifyType) {
        this.faceVerifyType = faceVerifyType;
    }

    /**
     * The setter drops the is prefix from the field name, so under JavaBeans rules these accessors
     * form a property named groupOrder.
     */
    public void setGroupOrder(boolean groupOrder) {
        isGroupOrder = groupOrder;
    }

    /**
     * As with groupOrder, the JavaBeans property here is memberPay, while the field is
     * isMemberPay.
     */
    public void setMemberPay(boolean memberPay) {
        isMemberPay = memberPay;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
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

    public void setThMerchantName(String thMerchantName) {
        this.thMerchantName = thMerchantName;
    }

    public void setUniqueOrderNo(String uniqueOrderNo) {
        this.uniqueOrderNo = uniqueOrderNo;
    }
}
