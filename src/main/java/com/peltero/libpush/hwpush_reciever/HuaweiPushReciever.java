/*
 * Receives HMS push callbacks. Only onToken adds behaviour: it sends the token to listeners in
 * this app as a local broadcast. The other overrides just pass through to the base class.
 */
package com.peltero.libpush.hwpush_reciever;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.hms.support.api.push.PushReceiver;
import com.peltero.utils.LogUtil;

public class HuaweiPushReciever extends PushReceiver {
    //token更新广播
    public static final String ACTION_GET_HUAWEI_TOKEN = "com.peltero.wallet.gethuaweitoken";
    public static final String HUAWEI_TOKEN = "huawei_token";

    @Override
    public void onToken(Context context, String token) {
        // The base class handles the callback first, before the token is rebroadcast.
        super.onToken(context, token);
        LogUtil.i("huawei push token is:",token);
        //通过本地广播发出token
        Intent intent = new Intent(ACTION_GET_HUAWEI_TOKEN);
        // Listeners read the token under the key HUAWEI_TOKEN; whatever string HMS passed, null
        // included, is put there unchanged.
        intent.putExtra(HUAWEI_TOKEN,token);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle msgBundle) {
        return super.onPushMsg(context, msg, msgBundle);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }
}
