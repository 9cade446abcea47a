/*
 * Wraps the GrowingIO analytics SDK in static methods that first check the isEnableEvent constant.
 * They drop calls with null or empty arguments before reaching GrowingIO.getInstance().
 * startWithConfiguration registers the SDK with the application. The other methods set the user
 * id, page names, page variables and location, and track custom events.
 */
package com.peltero.base.utils;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.deeplink.DeeplinkCallback;
import com.peltero.base.helper.ApplicationHelper;

import java.util.Map;

import org.json.JSONObject;

public class GrowingIOEventUtils {

    //判断是否需要上传growingIO
    private static final boolean isEnableEvent = true;

    //设置用户id
    public static void setUserId(String userId) {

        // Empty ids are ignored rather than sent, so removing a user needs clearUserId.
        if (isEnableEvent && !TextUtils.isEmpty(userId)) {
            GrowingIO.getInstance().setUserId(userId);
        }
    }

    //清除用户id
    public static void clearUserId() {
        if (isEnableEvent) {
            GrowingIO.getInstance().clearUserId();
        }
    }

    //设置页面名称
    public static void setPageName(Activity activity, String page) {
        if (isEnableEvent) {
            if (activity != null && !TextUtils.isEmpty(page)) {
                GrowingIO.getInstance().setPageName(activity, page);
            }
        }
    }

    //设置页面名称
    public static void setPageName(Fragment fragment, String page) {
        if (isEnableEvent) {
            if (fragment != null && !TextUtils.isEmpty(page)) {
                GrowingIO.getInstance().setPageName(fragment, page);
            }
        }
    }

    //设置页面变量
    public static void setPageVariable(Activity activity, String key, String value) {
        if (isEnableEvent) {
            // Skips finishing activities as well as empty keys or values, so a variable set while
            // a page is closing is not recorded.
            if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                GrowingIO.getInstance().setPageVariable(activity, key, value);
            }
        }
    }

    //设置页面变量
    public static void setPageVariable(Activity activity, JSONObject json) {
        if (isEnableEvent) {
            if (activity != null && !activity.isFinishing() && json != null) {
                GrowingIO.getInstance().setPageVariable(activity, json);
            }
        }
    }

    //设置地理位置
    public static void setGeoLocation(BDLocation bdLocation) {

        if (isEnableEvent) {
            if (bdLocation != null) {
                // Passes on only the latitude and longitude from the Baidu fix; its address fields
                // are not sent.
                GrowingIO.getInstance().setGeoLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
            }
        }
    }

    //清除地理位置
    public static void clearGeoLocation() {
        if (isEnableEvent) {
            GrowingIO.getInstance().clearGeoLocation();
        }
    }

    /**
     * Starts the SDK with the application object. ApplicationHelper's context must be the
     * Application itself, or the cast throws ClassCastException.
     */
    public static void startWithConfiguration() {
        if (isEnableEvent) {
            Application application = (Application) ApplicationHelper.getInstance().getContext();

            // Deep-link parameters and error codes delivered to this callback are discarded.
            Configuration configuration = new Configuration().setDeeplinkCallback(new DeeplinkCallback() {
                @Override
                public void onReceive(Map<String, String> params, int error) {
                }
            });

            GrowingIO.startWithConfiguration(application, configuration);
        }
    }

    public static void trackEvent(String eventName) {
        if (isEnableEvent) {
            // An event with an empty name is dropped.
            if (!TextUtils.isEmpty(eventName)) {
                GrowingIO.getInstance().track(eventName);
            }
        }
    }

    public static void trackEvent(String eventName, JSONObject json) {
        if (isEnableEvent) {
            // Needs both a name and a non-null object. A null object drops the event instead of
            // falling back to the name-only call.
            if (!TextUtils.isEmpty(eventName) && json != null) {
                GrowingIO.getInstance().track(eventName, json);
            }
        }
    }

}
