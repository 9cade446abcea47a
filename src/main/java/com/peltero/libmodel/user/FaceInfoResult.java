/*
 * Wraps one flag saying whether face information exists; it is false until set.
 */
package com.peltero.libmodel.user;

import com.peltero.libmodel.base.BaseModel;

public class FaceInfoResult extends BaseModel {

    private boolean haveFaceInfo;

    public boolean isHaveFaceInfo() {
        return haveFaceInfo;
    }

    public void setHaveFaceInfo(boolean haveFaceInfo) {
        this.haveFaceInfo = haveFaceInfo;
    }
}
