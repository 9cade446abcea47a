/*
 * Detail model of one automatic debit agreement, extending BaseModel with seven string fields that
 * are read and written through plain accessors. It repeats grantNo, status and thMerchantName from
 * PayGrantBean and adds the active date, card name, member number and a status description. No
 * field is validated or converted, so dates and statuses keep exactly the text that was set.
 */
package com.peltero.libmodel.autopay;

import com.peltero.libmodel.base.BaseModel;

/**
 * 自动代扣Model
 */
public class PayGrantDetail extends BaseModel {

    private String activeDate;//生效日期
    private String cardName;//签约银行卡
    private String grantNo;//代扣编号
    private String memberNo;//会员号
    private String status;//代扣签约状态
    /**
     * Nothing keeps this in step with status, so setting one field leaves the other unchanged.
     */
    private String statusDesc; //签约状态描述
    private String thMerchantName;//授权主体名称

    public String getActiveDate() {
        return activeDate;
    }

    public String getCardName() {
        return cardName;
    }

    public String getGrantNo() {
        return grantNo;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getThMerchantName() {
        return thMerchantName;
    }

    public void setActiveDate(String activeDate) {
        this.activeDate = activeDate;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setGrantNo(String grantNo) {
        this.grantNo = grantNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setThMerchantName(String thMerchantName) {
        this.thMerchantName = thMerchantName;
    }
}
