/*
 * Holds a single member number as a String, with a plain getter and setter and no checks.
 */
package com.peltero.libmodel.login;

import com.peltero.libmodel.base.BaseModel;

/**
 * 登录start之前的bean
 */

public class LoginPreBean extends BaseModel {

    String memberNo;

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

}
