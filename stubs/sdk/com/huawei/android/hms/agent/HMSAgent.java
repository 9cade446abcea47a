/* Stand-in for the Huawei HMS agent (no registry serves it; it talks to the HMS push service): a
 * plain stand-in that lets the app run. connect always succeeds and remembers the app; getToken
 * then succeeds and sends the app's PushReceiver its token (made once per install and kept in the
 * shared preferences "hms_push") as a PushReceiver.ACTION_TOKEN broadcast. Results reach the
 * handlers on the main looper. */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.UUID;

public final class HMSAgent {
    public static final int SUCCESS = 0;
    /** getToken before connect. */
    public static final int NOT_CONNECTED = -1;
    private static Context sContext;

    public static void connect(Activity activity, final ConnectHandler handler) {
        sContext = activity.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(SUCCESS);
            }
        });
    }

    public static final class Push {
        public static void getToken(final GetTokenHandler handler) {
            final Context context = sContext;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (context == null) {
                        handler.onResult(NOT_CONNECTED);
                        return;
                    }
                    handler.onResult(SUCCESS);
                    SharedPreferences prefs = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE);
                    String token = prefs.getString("token", null);
                    if (token == null) {
                        token = UUID.randomUUID().toString().replace("-", "");
                        prefs.edit().putString("token", token).apply();
                    }
                    context.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN)
                            .setPackage(context.getPackageName())
                            .putExtra(PushReceiver.EXTRA_TOKEN, token));
                }
            });
        }
    }
}
