/*
 * Receives broadcasts that carry a Huawei push token or a command, keeps the token in preferences,
 * and registers it with the wallet server or withdraws it there. onReceive picks one branch by
 * extra and takes the token either from the intent or from PreferencesHelper. It then hands the
 * token to postHuaweiToken or deleteHuaweiToken. Both build the same parameter map for the same
 * endpoint, differing only in the type value ADD or DELETE and in whether the member number is
 * sent. They send it through RequestUtils.createRequest and HttpUtil.
 */
package com.peltero.base.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.peltero.base.helper.ApplicationHelper;
import com.peltero.base.helper.PreferencesHelper;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.network.HttpUtil;
import com.peltero.network.YListener;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.LogUtil;

import java.util.TreeMap;

public class PostHuaweiTokenReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Passes the broadcast to the GrowingIO agent before any of this receiver's own handling.
        VdsAgent.onBroadcastReceiver(this, context, intent);

        if (intent != null) {
            // Extras are tested in a fixed order and only the first match runs, so an intent with
            // both huawei_token and action_post only saves and posts the new token, without the
            // member number.
            if (intent.hasExtra("huawei_token")) {
                String token = intent.getStringExtra("huawei_token");
                if (!TextUtils.isEmpty(token)) {
                    // The token is saved before the upload so that later action_post or
                    // action_delete broadcasts can find it even if this request fails.
                    PreferencesHelper.saveHuaweiPushToken(context, token);

                    postHuaweiToken(token, false);
                }

            } else if (intent.hasExtra("action_post")) {

                // The intent carries no token here, so the one saved earlier is reused; nothing is
                // sent if none was ever saved.
                String token = PreferencesHelper.getHuaweiPushToken(context);

                if (!TextUtils.isEmpty(token)) {
                    postHuaweiToken(token, true);
                }

            } else if (intent.hasExtra("action_delete")) {

                String token = PreferencesHelper.getHuaweiPushToken(context);

                if (!TextUtils.isEmpty(token)) {
                    deleteHuaweiToken(token);
                }
            }
        }

    }

    /**
     * Sends the ADD request, adding the current member number when isPostWithMerberNo is true. An
     * empty member number or device id is dropped by RequestUtils before signing, so the request
     * then goes out without that field.
     */
    private void postHuaweiToken(String token, boolean isPostWithMerberNo) {

        TreeMap<String, String> map = new TreeMap<>();
        String imei = DeviceUtils.getDeviceId(ApplicationHelper.getInstance().getContext());

        map.put("imei", imei);
        map.put("token", token);
        map.put("type", "ADD");

        if (isPostWithMerberNo) {
            map.put("memberNo", AccountManager.getInstance().getMemberNo());
        }

        HttpUtil.send(RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/uploadimeiandtoken", map), new YListener() {
            @Override
            public void preExecute(String requestUrl) {

            }

            @Override
            public void postExecute(String requestUrl, String returnData) {
                // Success is only logged and failure is ignored, so nothing here retries a lost
                // upload.
                LogUtil.i("post huawei token success");
            }

            @Override
            public void postExecuteFail(String requestUrl, Pair<String, String> error) {

            }
        });
    }

    /**
     * Builds the same request as postHuaweiToken but with type DELETE, and always includes the
     * member number.
     */
    private void deleteHuaweiToken(String token) {

        TreeMap<String, String> map = new TreeMap<>();
        String imei = DeviceUtils.getDeviceId(ApplicationHelper.getInstance().getContext());

        map.put("imei", imei);
        map.put("token", token);
        map.put("type", "DELETE");
        map.put("memberNo", AccountManager.getInstance().getMemberNo());

        HttpUtil.send(RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/uploadimeiandtoken", map), new YListener() {
            @Override
            public void preExecute(String requestUrl) {

            }

            @Override
            public void postExecute(String requestUrl, String returnData) {
                LogUtil.i("delete huawei token success");
            }

            @Override
            public void postExecuteFail(String requestUrl, Pair<String, String> error) {

            }
        });
    }
}
