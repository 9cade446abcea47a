/*
 * Holds four string values (a member number, the mtBindId value, a phone number and a type code),
 * stored and returned unchanged. No method reads or checks the type, and each getter returns null
 * until set.
 */
package com.peltero.libmodel.pay;

import com.peltero.libmodel.base.BaseModel;

public class OpenScanedResult extends BaseModel{
    private String memberNo;
    private String mtBindId;
    private String phoneNumber;
    private String type;

    public String getMemberNo() {
        return memberNo;
    }

    public String getMtBindId() {
        return mtBindId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getType() {
        return type;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setMtBindId(String mtBindId) {
        this.mtBindId = mtBindId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setType(String type) {
        this.type = type;
    }
}
