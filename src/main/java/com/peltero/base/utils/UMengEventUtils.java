/*
 * Forwards analytics calls to Umeng's MobclickAgent. Each method returns early when the context is
 * null or the event id or page name is empty, so no call reaches the SDK with missing arguments.
 */
package com.peltero.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * umeng事件统计入口
 */

public class UMengEventUtils {

    public static void onEvent(Context context, String eventId) {

        if (context == null || TextUtils.isEmpty(eventId))
            return;

        // Events are sent with the application context, while onResume and onPause below pass the
        // given context unchanged.
        MobclickAgent.onEvent(context.getApplicationContext(), eventId);
    }


    public static void onEvent(Context context, String eventId, String labels) {

        if (context == null || TextUtils.isEmpty(eventId))
            return;

        MobclickAgent.onEvent(context.getApplicationContext(), eventId, labels);
    }


    public static void onEventValue(Context context, String eventId, Map<String, String> map, int duration) {

        // A null map skips the event entirely, and duration is passed through unchanged.
        if (context == null || TextUtils.isEmpty(eventId) || map == null)
            return;

        MobclickAgent.onEventValue(context.getApplicationContext(), eventId, map, duration);
    }

    /**
     * 页面开始接口
     *
     * @param pageName
     */
    public static void onPageStart(String pageName) {
        // An empty page name is dropped here and in onPageEnd alike, so neither half of such a
        // start and end pair reaches the SDK.
        if (TextUtils.isEmpty(pageName))
            return;

        MobclickAgent.onPageStart(pageName);
    }

    /**
     * 页面结束接口
     *
     * @param pageName
     */
    public static void onPageEnd(String pageName) {

        if (TextUtils.isEmpty(pageName))
            return;

        MobclickAgent.onPageEnd(pageName);
    }

    public static void onResume(Context context) {
        if (context == null) {
            return;
        }
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {

        if (context == null) {
            return;
        }
        MobclickAgent.onPause(context);
    }
}
