/*
 * Keeps one process-wide Context, null until init stores one, and hands out a fresh random UUID
 * string on each call, logging it.
 */
package com.peltero.utils;

import android.content.Context;

import java.util.UUID;

public class AppManagerHelper {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static Context getApplication() {
        return mContext;
    }

    public static String getMyUUID() {
        UUID uuid = UUID.randomUUID();
        String uniqueId = uuid.toString();
        LogUtil.logD(AppManagerHelper.class.getSimpleName(), "liker_uuid: " + uniqueId);
        return uniqueId;
    }

}
