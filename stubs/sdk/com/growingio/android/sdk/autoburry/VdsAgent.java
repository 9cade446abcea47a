/* Stand-in for the GrowingIO agent's VdsAgent (no registry serves that agent): the hooks the
 * agent's build step wrote into the app's code after each click, dialog, popup, toast, fragment
 * change, broadcast and location update. The agent only watches these (the app has already acted),
 * and the stand-in sends no analytics, so the hooks do nothing. isRightClass answers from the real
 * class hierarchy, since the code casts to the named type when it answers true. */
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

public class VdsAgent {
    /**
     * Whether the class named (internal form, "a/b/C") is the class superName names or descends
     * from it; method and desc name the call the hook stands after. False for a class not found.
     */
    public static boolean isRightClass(String className, String method, String desc, String superName) {
        ClassLoader loader = VdsAgent.class.getClassLoader();
        try {
            Class<?> type = Class.forName(className.replace('/', '.'), false, loader);
            Class<?> parent = Class.forName(superName.replace('/', '.'), false, loader);
            return parent.isAssignableFrom(type);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void showPopupMenu(PopupMenu popupMenu) {
    }

    public static void showToast(Toast toast) {
    }

    public static void showAsDropDown(PopupWindow window, View anchor, int xoff, int yoff) {
    }

    public static void showAsDropDown(PopupWindow window, View anchor, int xoff, int yoff, int gravity) {
    }

    public static void onFragmentResume(Fragment fragment) {
    }

    public static void onFragmentPause(Fragment fragment) {
    }

    public static void onFragmentHiddenChanged(Fragment fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
    }

    public static void onFragmentTransactionReplace(FragmentTransaction transaction, int containerViewId, Fragment fragment, FragmentTransaction result) {
    }

    public static void onBroadcastReceiver(Object receiver, Context context, Intent intent) {
    }

    public static void onLocationChanged(Object listener, Location location) {
    }

    public static void onReceiveLocation(Object listener, Object location) {
    }
}
