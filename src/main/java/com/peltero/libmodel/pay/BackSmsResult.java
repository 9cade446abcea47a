/*
 * Plain holder for three string values (a phone number, a source type and a unique sign number)
 * with no validation; each getter returns null until the matching setter has run.
 */
package com.peltero.libmodel.pay;

import com.peltero.libmodel.base.BaseModel;

public class BackSmsResult extends BaseModel {
    private String phoneNumber;
    private String sourceType;
    private String uniqueSignNo;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getUniqueSignNo() {
        return uniqueSignNo;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setUniqueSignNo(String uniqueSignNo) {
        this.uniqueSignNo = uniqueSignNo;
    }
}
