/*
 * Carries only a member status string, returned as set with no checks or mapping.
 */
package com.peltero.libmodel.user;

import com.peltero.libmodel.base.BaseModel;

public class PasswordSetBean extends BaseModel {
    private String memberStatus;

    public String getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }
}
