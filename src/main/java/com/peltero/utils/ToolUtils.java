/*
 * Starts a direct phone call to a given number.
 */
package com.peltero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 常用操作工具
 */
public class ToolUtils {

    /**
     * 直接拨打电话（调用前已获得 CALL_PHONE 权限）
     */
    public static void callPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        // A context that is not an Activity has no task to start in, so NEW_TASK is required.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
