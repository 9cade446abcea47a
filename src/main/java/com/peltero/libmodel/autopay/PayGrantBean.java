/*
 * Serializable holder for one automatic debit entry: its grant number, signing status and
 * thMerchantName authorising party. Each field is set and read through plain accessors, with no
 * checks.
 */
package com.peltero.libmodel.autopay;

import java.io.Serializable;

/**
 * 自动代扣Model
 */
public class PayGrantBean implements Serializable {

    private String grantNo; //代扣编号
    private String status; //代扣签约状态
    private String thMerchantName; //授权主体名称

    public String getGrantNo() {
        return grantNo;
    }

    public String getStatus() {
        return status;
    }

    public String getThMerchantName() {
        return thMerchantName;
    }

    public void setGrantNo(String grantNo) {
        this.grantNo = grantNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThMerchantName(String thMerchantName) {
        this.thMerchantName = thMerchantName;
    }

}
