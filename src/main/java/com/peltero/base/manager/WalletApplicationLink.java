/*
 * Delegate that Tinker runs in place of a plain Application. It installs multidex and patch
 * support when the base context attaches, then sets up app-wide state in onCreate. AppManager
 * names this class by a string, so the class name and constructor must stay as they are.
 */
package com.peltero.base.manager;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.peltero.base.helper.ApplicationHelper;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

/**
 * 此类用于应用打补丁包时调用。
 */
public class WalletApplicationLink extends DefaultApplicationLike {

    public WalletApplicationLink(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Installed first, so that classes in secondary dex files can be loaded by the steps that
        // follow.
        MultiDex.install(base);

        Beta.installTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AccountManager.getInstance takes its context from ApplicationHelper, so this has to run
        // before any account access.
        ApplicationHelper.getInstance().init(getApplication());
        registerActivityLifecycleCallback(new AppFrontCallbacks());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }
}
