/*
 * Receives a location fix, or a readable error message when locating fails.
 */
package com.peltero.libbaidu;

import com.baidu.location.BDLocation;

public interface LocationCallBack {
    void locationResult(BDLocation location);

    void locationError(String error);
}
