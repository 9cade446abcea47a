/*
 * Lazy process-wide singleton that holds the application context and one shared screen Subject.
 * init runs at app start: it stores the context, sets up the Baidu map helper, GrowingIO and
 * xUtils in that order, and then registers one local broadcast receiver for three push-token
 * actions. getContext returns null until init has run, but getActivitySubject already works then.
 */
package com.peltero.base.helper;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.peltero.base.activity.listener.Subject;
import com.peltero.base.reciever.PostHuaweiTokenReciever;
import com.peltero.base.utils.GrowingIOEventUtils;
import com.peltero.libbaidu.BaiduConfigHelper;
import com.peltero.libpush.hwpush_reciever.HuaweiPushManager;
import com.peltero.libpush.hwpush_reciever.HuaweiPushReciever;

import org.xutils.x;

/**
 * 应用全局帮助类：保存 Application 与页面 Subject，并在启动时初始化各 SDK。
 */
public class ApplicationHelper {

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed helper.
     */
    private static volatile ApplicationHelper instance;

    private Context mContext;

    /**
     * Created with the helper, so attach/detach work even before init.
     */
    private final Subject mActivitySubject = new Subject();

    private ApplicationHelper() {
    }

    public static ApplicationHelper getInstance() {
        if (instance == null) {
            synchronized (ApplicationHelper.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new ApplicationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 应用启动时调用（WalletApplicationLink.onCreate）。The context is kept first: the SDK
     * set-ups below read it back through getContext().
     */
    public void init(Application application) {
        mContext = application;

        // 百度地图、定位
        BaiduConfigHelper.getInstance().init(application);
        // GrowingIO
        GrowingIOEventUtils.startWithConfiguration();
        // xUtils（版本更新下载）
        x.Ext.init(application);

        // Uses the application context, so the receiver stays registered for the life of the
        // process, and one receiver instance handles all three actions.
        registerHuaweiTokenReciever(application);
    }

    /**
     * 华为推送 token 的本地广播：收到新 token、登录后上传、退出时删除。
     */
    private void registerHuaweiTokenReciever(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(HuaweiPushReciever.ACTION_GET_HUAWEI_TOKEN);
        filter.addAction(HuaweiPushManager.ACTION_POST_HUAWEI_TOKEN);
        filter.addAction(HuaweiPushManager.ACTION_DELETE_HUAWEI_TOKEN);
        LocalBroadcastManager.getInstance(context).registerReceiver(new PostHuaweiTokenReciever(), filter);
    }

    public Context getContext() {
        return mContext;
    }

    public Subject getActivitySubject() {
        return mActivitySubject;
    }
}
