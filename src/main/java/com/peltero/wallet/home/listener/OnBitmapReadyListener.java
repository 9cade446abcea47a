/*
 * Callback through which a built marker view is handed back.
 */
package com.peltero.wallet.home.listener;

import android.view.View;

/**
 * 地图生成商家聚合Marker
 */

public interface OnBitmapReadyListener {
    void onReturnResult(View markView);
}
