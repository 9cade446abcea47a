/*
 * Holds four string fields for a face-pay authorization reply: a certificate number, a name, and
 * separate authorization and payment status codes. Unlike the pay result classes, it has no
 * helpers that interpret the statuses, so callers compare the raw strings themselves. Each getter
 * returns null until its setter runs.
 */
package com.peltero.libmodel.pay;

import com.peltero.libmodel.base.BaseModel;

public class FacePayAuthResult extends BaseModel {
    private String certificateNo;
    private String faceAuthStatus;
    private String facePayStatus;
    private String name;

    public String getCertificateNo() {
        return certificateNo;
    }

    public String getFaceAuthStatus() {
        return faceAuthStatus;
    }

    public String getFacePayStatus() {
        return facePayStatus;
    }

    public String getName() {
        return name;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public void setFaceAuthStatus(String faceAuthStatus) {
        this.faceAuthStatus = faceAuthStatus;
    }

    public void setFacePayStatus(String facePayStatus) {
        this.facePayStatus = facePayStatus;
    }

    public void setName(String name) {
        this.name = name;
    }
}
