/*
 * Shows short or long toasts from a string or a string resource, and reports each shown toast to
 * VdsAgent.
 */
package com.peltero.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class ToastUtils {

    public static void show(Context context, int resId) {
        show(context, context.getResources().getString(resId), false);
    }

    public static void show(Context context, int resId, boolean isLong) {
        show(context, context.getResources().getString(resId), isLong);
    }

    public static void show(Context context, String message) {
        show(context, message, false);
    }

    public static void show(Context context, String message, boolean isLong) {
        // A null or empty message shows nothing. The resource overloads resolve the string first,
        // and every overload without a flag defaults to a short toast.
        if (!TextUtils.isEmpty(message)) {
            if (isLong) {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                toast.show();
                VdsAgent.showToast(toast);
            }
            else {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }
    }
}
