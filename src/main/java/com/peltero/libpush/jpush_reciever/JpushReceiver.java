/*
 * Handles push SDK broadcasts by comparing the intent's action with fixed action strings. Most
 * branches only log. The notification-opened branch relaunches the splash screen when DeviceUtils
 * reports that the app is in the background. Every intent's extras are first rendered by
 * printBundle for the debug log, and the whole handler sits in a try with an empty catch, so any
 * exception thrown while handling, such as one from a missing extras bundle, ends handling
 * silently.
 */
package com.peltero.libpush.jpush_reciever;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.peltero.utils.DeviceUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "MITANG_JPUSH";


    @Override
    public void onReceive(Context context, Intent intent) {
        // VdsAgent gets the same receiver, context and intent before any of this class's own
        // handling runs.
        VdsAgent.onBroadcastReceiver(this, context, intent);
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs for every intent, whatever its action, before the action is
            // dispatched.
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

                // When the app is not reported as in the background, tapping the notification
                // causes no action here.
                if (DeviceUtils.isApplicationBroughtToBackground(context)) {
                    Intent tmpIntent = new Intent();
                    // The activity is named by a class-name string, so this module needs no
                    // compile-time reference to it.
                    tmpIntent.setComponent(new ComponentName(
                            context,
                            "com.peltero.wallet.splash.activity.SplashActivity"));
                    // NEW_TASK is needed to start an activity from a receiver's non-Activity
                    // context, and CLEAR_TASK clears the existing task so the splash screen
                    // becomes its root.
                    tmpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(tmpIntent);
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // If the extra is absent, the state is logged as false.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per extra. NOTIFICATION_ID is read as an int,
        // CONNECTION_CHANGE as a boolean, and any other key through get, except EXTRA, which is
        // expanded.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty EXTRA adds no line, only an info log.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each JSON field becomes its own line, so an EXTRA of {"a":"1","b":"2"} gives
                    // "key:cn.jpush.android.EXTRA, value: [a - 1]" and then "[b - 2]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON adds nothing for EXTRA, but the loop goes on with the
                    // remaining keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        // An empty bundle yields an empty string.
        return sb.toString();
    }
}
