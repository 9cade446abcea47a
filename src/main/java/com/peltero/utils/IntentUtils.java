/*
 * Opens the system details page for this app's package from a fragment.
 */
package com.peltero.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * 页面跳转工具
 */
public class IntentUtils {

    /**
     * 打开本应用的系统设置页（开启权限）
     */
    public static void jumpToApplicationSetting(Fragment fragment) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // getActivity() is dereferenced, so the fragment must be attached when this is called.
        intent.setData(Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
        fragment.startActivity(intent);
    }
}
