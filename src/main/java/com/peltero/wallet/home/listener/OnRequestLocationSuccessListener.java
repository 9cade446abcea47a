/*
 * Single callback delivering a located position so the UI can update.
 */
package com.peltero.wallet.home.listener;

import com.baidu.location.BDLocation;

/**
 * 请求定位成功 更新UI界面
 */

public interface OnRequestLocationSuccessListener {
    void location(BDLocation location);
}
