/*
 * Holds a single face-pay status string, stored and returned unchanged with no interpretation.
 */
package com.peltero.libmodel.pay;

import com.peltero.libmodel.base.BaseModel;

public class FacePayOpenResult extends BaseModel {
    private String facePayStatus;

    public String getFacePayStatus() {
        return facePayStatus;
    }

    public void setFacePayStatus(String facePayStatus) {
        this.facePayStatus = facePayStatus;
    }
}
