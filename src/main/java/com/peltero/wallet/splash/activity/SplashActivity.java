/*
 * Launch screen that tries to connect Huawei push on Huawei devices, reports the launch to the
 * server, and after 3.5 seconds routes the user. Routing opens the guide until its preference flag
 * is saved. After that, users without a member number go to the login entry screen and everyone
 * else goes to the main screen. The guide is opened for a result, and a RESULT_OK reply runs the
 * same routing again, which then passes the guide.
 */
package com.peltero.wallet.splash.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.walle.WalleChannelReader;
import com.peltero.base.activity.BaseActivity;
import com.peltero.base.helper.ApplicationHelper;
import com.peltero.base.helper.PreferencesHelper;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libpush.hwpush_reciever.HuaweiPushManager;
import com.peltero.network.HttpUtil;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.DeviceUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.home.activity.MainActivity;
import com.peltero.wallet.login.activity.LoginPreActivity;

import java.util.TreeMap;

public class SplashActivity extends BaseActivity {

    private static final int REQUEST_GUIDE_CODE = 1;

    /**
     * Created during onCreate on the main thread, so the delayed jumpPage runs on the main thread.
     * onDestroy clears it.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        connectHuaweiPush();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpPage();
            }
        }, 3500);

        recordAppLaunch();
    }

    /**
     * 连接华为推送
     */
    private void connectHuaweiPush() {
        try {
            // Lower-casing makes the manufacturer match case-insensitive. Any exception from the
            // push setup is swallowed, so the splash flow goes on regardless.
            if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
                HuaweiPushManager.getInstance().connect(this);
                HuaweiPushManager.getInstance().getToken();
            }
        } catch (Exception e) {
        }
    }

    private void jumpPage() {
        boolean isGuidePageShow = PreferencesHelper.getGuidePageShow(this);
        if (isGuidePageShow) {
            String memberNo = AccountManager.getInstance().getMemberNo();
            if (TextUtils.isEmpty(memberNo)) {
                LoginPreActivity.startMe(this);
                // Only the login branch finishes the splash. The main-screen branch leaves it open
                // and plays a slide transition instead.
                finish();
            } else {
                MainActivity.startMe(this, true);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        } else {
            // The splash stays underneath the guide, and routing resumes in onActivityResult.
            GuideActivity.startMeForResult(this, REQUEST_GUIDE_CODE);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void bindData() {

    }

    @Override
    protected void onDestroy() {
        // Drops the pending jumpPage, so it cannot start another screen once the splash is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A guide closed without RESULT_OK leaves the splash with nothing scheduled and no further
        // routing.
        if (resultCode == RESULT_OK
                && requestCode == REQUEST_GUIDE_CODE) {
            jumpPage();
        }
    }

    /**
     * 记录用户行为
     */
    private void recordAppLaunch() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("pageType", "START_PAGE");
        // The member number can be empty before login, and the record is sent either way.
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("imei", DeviceUtils.getDeviceId(this));
        params.put("terminalType", DeviceUtils.getOS());
        params.put("phoneModel", DeviceUtils.getDevice());
        params.put("downloadChannel", WalleChannelReader.getChannel(ApplicationHelper.getInstance().getContext()));
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/shopdiscount/recorduserbrowsehistory", params);
        // Every listener callback is empty, so neither the response nor a failure affects the
        // splash or its routing.
        HttpUtil.send(request, new YListener() {
            @Override
            public void preExecute(String what) {

            }

            @Override
            public void postExecute(String what, String data) {

            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {

            }
        });
    }
}
