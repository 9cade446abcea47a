/*
 * Holds the two strings a verification step returns, bizNo and token, each read and written
 * through a plain getter and setter with no checks.
 */
package com.peltero.libmodel.setting;

import com.peltero.libmodel.base.BaseModel;

/**
 * 短信/身份校验的结果：业务号与 token，交给下一步使用
 */
public class CodeResultBean extends BaseModel {

    private String bizNo;//业务号
    private String token;

    public String getBizNo() {
        return bizNo;
    }

    public String getToken() {
        return token;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
