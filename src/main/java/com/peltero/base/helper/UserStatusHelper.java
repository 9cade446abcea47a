/*
 * Handles the side effects of signing in and out. It updates the stored account in AccountManager,
 * keeps the user's chosen city across the change, sends local broadcasts so screens refresh, and
 * binds or unbinds the device's push identity. The push path is picked by substrings of the
 * lowercased Build.MANUFACTURER, with a third default path that is also used when any step throws.
 * Callers run loginSuccessEvent after a successful sign-in and loginOutSuccessEvent after
 * sign-out. The member number drives both the push alias and the analytics user id.
 */
package com.peltero.base.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.manager.BroadcastManager;
import com.peltero.base.utils.GrowingIOEventUtils;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.city.CityBean;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.libpush.hwpush_reciever.HuaweiPushManager;
import com.peltero.libpush.jpush_reciever.JpushManager;
import com.peltero.libpush.mipush_reciever.MipushManager;
import com.peltero.network.HttpUtil;
import com.peltero.network.YListener;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.LogUtil;

import java.util.TreeMap;

/**
 * 用户状态帮助类
 */
public class UserStatusHelper {

    /**
     * Tells the server to drop this device's saved push token for the member. Nothing is sent when
     * the context or member number is missing, or when no token was saved.
     */
    private static void deleteHuaweiToken(final Context context, final String memberNo) {
        if (context == null || TextUtils.isEmpty(memberNo)) {
            return;
        }

        String tokenHuawei = PreferencesHelper.getHuaweiPushToken(context);

        if (!TextUtils.isEmpty(tokenHuawei)) {
            // TreeMap keeps the request keys sorted by name, giving the order imei, memberNo,
            // token, type.
            TreeMap<String, String> map = new TreeMap<>();
            map.put("imei", DeviceUtils.getDeviceId(ApplicationHelper.getInstance().getContext()));
            map.put("token", tokenHuawei);
            map.put("type", "DELETE");
            map.put("memberNo", memberNo);

            // The request runs asynchronously and only a successful response is logged.
            HttpUtil.send(RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/uploadimeiandtoken", map), new YListener() {

                @Override
                public void postExecute(String httpResult, String receiveBuffer) {
                    LogUtil.i("delete huawei token success");
                }

                @Override
                public void postExecuteFail(String receiveBuffer,
                                            Pair<String, String> httpException) {
                }

                @Override
                public void preExecute(String reuqestStr) {
                }
            });
        }

    }

    /**
     * Mirrors setPushAlias: the manufacturer branch picks how to unbind, and any exception falls
     * back to the default alias removal, which takes no member number.
     */
    private static void deletePushAlias(Context context, final String memberNo) {
        try {
            String mark = Build.MANUFACTURER.toLowerCase();

            if (mark.contains("xiaomi")) {
                MipushManager.getInstance().deleteAlias(context, memberNo);
            } else if (mark.contains("huawei")) {
                deleteHuaweiToken(context, memberNo);
            } else {
                JpushManager.getInstance().deleteAlias(context);
            }
        } catch (Exception e) {
            JpushManager.getInstance().deleteAlias(context);
        }
    }

    public static void loginOutSuccessEvent(Context context) {
        //保留用户选择的城市
        String memberNo = AccountManager.getInstance().getMemberNo();
        // The city is read before the account is deleted and written back afterwards, so the
        // selection survives the reset; with no saved city the stored value is cleared.
        CityBean cityBean = PreferencesHelper.getUserSelectCity(context);
        AccountManager.getInstance().deleteUser();
        if (cityBean != null) {
            PreferencesHelper.saveUserSelectedCity(context, cityBean);
        } else {
            PreferencesHelper.clearUserSelectCity(context);
        }

        BroadcastManager.getInstance().sendLoginOutSuccessBroadcast(context);
        BroadcastManager.getInstance().sendUpdateShopListInfoBroadcast(context);

        deletePushAlias(context, memberNo);

        //Growing IO事件
        GrowingIOEventUtils.clearUserId();

    }

    public static void loginSuccessEvent(Context context, UserInfo info) {
        CityBean cityBean = PreferencesHelper.getUserSelectCity(context);
        // info must not be null, since saveLocal reads its phone number straight away.
        AccountManager.getInstance().saveLocal(info);
        //保留用户选择的城市
        if (PreferencesHelper.getUserSelectCity(context) == null && cityBean != null) {
            PreferencesHelper.saveUserSelectedCity(context, cityBean);
        }
        // Login sends the same action as logout, so receivers get one session-change event for
        // both and must check the account state themselves.
        BroadcastManager.getInstance().sendLoginOutSuccessBroadcast(context);
        BroadcastManager.getInstance().sendUpdateShopListInfoBroadcast(context);

        // The member number is read back after saveLocal. It matches info's value unless that was
        // null or empty, in which case "" is passed.
        setPushAlias(context, AccountManager.getInstance().getMemberNo());

        //Growing IO事件
        GrowingIOEventUtils.setUserId(info.getMemberNo());
    }

    private static void setPushAlias(Context context, String memberNo) {
        try {
            String mark = Build.MANUFACTURER.toLowerCase();

            if (mark.contains("xiaomi")) {
                MipushManager.getInstance().setAlias(context, memberNo);
            } else if (mark.contains("huawei")) {
                HuaweiPushManager.getInstance().postToken(context);
            } else {
                JpushManager.getInstance().setAlias(context, memberNo);
            }
        } catch (Exception e) {
            JpushManager.getInstance().setAlias(context, memberNo);
        }
    }
}
