/* Stand-in for the Huawei HMS push SDK's PushReceiver (no registry serves that SDK): a receiver
 * that hands each intent of the push service to the callback the app overrides. The intents
 * (declare the app's subclass in the manifest with these actions):
 *   ACTION_TOKEN       (EXTRA_TOKEN, a String)          -> onToken
 *   ACTION_PUSH_MSG    (EXTRA_MSG, a byte[])            -> onPushMsg, with all the extras
 *   ACTION_PUSH_STATE  (EXTRA_PUSH_STATE, a boolean)    -> onPushState
 *   ACTION_EVENT       (a notification was opened)      -> onEvent NOTIFICATION_OPENED, with the extras
 * The callbacks here do nothing: they are for the app to override. */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_PUSH_MSG = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
    public static final String ACTION_EVENT = "com.huawei.android.push.intent.CLICK";
    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_MSG = "msg";
    public static final String EXTRA_PUSH_STATE = "push_state";

    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, intent.getStringExtra(EXTRA_TOKEN));
        } else if (ACTION_PUSH_MSG.equals(action)) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MSG), extras);
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, intent.getBooleanExtra(EXTRA_PUSH_STATE, false));
        } else if (ACTION_EVENT.equals(action)) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        }
    }

    public void onToken(Context context, String token) {
    }

    /** True when the message was handled. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
