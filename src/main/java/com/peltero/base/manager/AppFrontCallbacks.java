package com.peltero.base.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 前后台切换监听：counts the started screens. When none is started the app is in the background;
 * the next screen that starts brings it back to the front, and BroadcastManager's app-back-to-front
 * event goes out. Registered by WalletApplicationLink.onCreate.
 */
public class AppFrontCallbacks implements Application.ActivityLifecycleCallbacks {

    private int mStartedCount;

    private boolean mInBackground;

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStartedCount++ == 0 && mInBackground) {
            mInBackground = false;
            BroadcastManager.getInstance().sendAppBacktoFrontBroadcast(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStartedCount == 0) {
            mInBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
