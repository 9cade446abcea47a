/*
 * Settings menu with entries to change or recover the login password and the payment password;
 * each tap only launches the screen for that flow. The payment section is shown only when the
 * stored user exists and reports security success; otherwise it is hidden.
 */
package com.peltero.wallet.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltero.base.activity.BaseActivity;
import com.peltero.base.manager.AccountManager;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.wallet.R;
import com.peltero.wallet.user.activity.ValidUserInfoActivity;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity {

    @BindView(R.id.layout_pay)
    LinearLayout mLayoutPay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void bindData() {
        getTopbar().setTitle(getResources().getString(R.string.setting_title));

        UserInfo userInfo = AccountManager.getInstance().getUser();
        // A missing user hides the payment entries in the same way as a user whose security check
        // has not succeeded.
        if (userInfo != null && userInfo.isSecuritySuccess()) {
            mLayoutPay.setVisibility(View.VISIBLE);
        } else {
            mLayoutPay.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_change_login_psw, R.id.tv_forget_login_psw, R.id.tv_change_pay_psw, R.id.tv_forget_pay_psw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change_login_psw:
                // LoginPswChangeActivity is launched through its own static helper, with this
                // screen as the context.
                LoginPswChangeActivity.startMe(SettingActivity.this);
                break;
            case R.id.tv_forget_login_psw:
                // Passes true so that the forgot flow knows it was opened from settings; the flag
                // travels on to SettingNewPswActivity.
                LoginPswForgetActivity.startMe(SettingActivity.this, true);
                break;
            case R.id.tv_change_pay_psw:
                // Opens the payment-password screen in change mode, so the user must confirm the
                // current password first.
                PayPswSettingActivity.startMe(SettingActivity.this, PayPswSettingActivity.TYPE_CHANGE);
                break;
            case R.id.tv_forget_pay_psw:
                // Forgot-payment-password goes first to user-info verification rather than
                // straight to PayPswSettingActivity.
                ValidUserInfoActivity.startMe(this);
                break;
        }
    }

    /**
     * Takes no extras; the screen reads its state from AccountManager in bindData.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }
}
