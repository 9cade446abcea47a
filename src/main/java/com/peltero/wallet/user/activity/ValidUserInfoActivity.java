/*
 * 验证用户信息 screen: the user enters an ID card number and an SMS code, and sees the masked name and
 * phone of the current account. Get-code checks the ID, then asks the presenter for a first code,
 * or a resend if the presenter already holds a result. When the code result arrives, the button is
 * disabled and a 60-second countdown runs on it. Complete checks the ID again and sends the code
 * to the presenter. On confirmation, the screen opens PayPswSettingActivity with the returned
 * token and bizNo and then closes.
 */
package com.peltero.wallet.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.manager.AccountManager;
import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.utils.BizUtil;
import com.peltero.utils.IdCardValidateUtil;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.setting.activity.PayPswSettingActivity;
import com.peltero.wallet.user.contract.ValidUserInfoContract;
import com.peltero.wallet.user.presenter.ValidUserInfoPresenterImpl;

/**
 * 验证用户信息 页面
 */
public class ValidUserInfoActivity extends BaseMvpActivity<ValidUserInfoContract.ValidUserInfoView, ValidUserInfoPresenterImpl> implements ValidUserInfoContract.ValidUserInfoView {
    @BindView(R.id.et_user_id)
    EditText mEtUserId;
    @BindView(R.id.et_user_code)
    EditText mEtCode;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_user_phone)
    TextView mTvUserPhone;
    @BindView(R.id.btn_get_code)
    Button mBtnGetCode;
    @BindView(R.id.btn_complete)
    Button mBtnComplete;
    /**
     * A 60-second countdown that ticks every second; integer division truncates the label, so
     * 42500 ms remaining shows 42.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetCode.setText(String.format(getResources().getString(
                    R.string.register_recode_time_hint), (millisUntilFinished / 1000)));

        }

        @Override
        public void onFinish() {
            // The button is enabled again at the end, labelled for getting the code again.
            mBtnGetCode.setEnabled(true);
            mBtnGetCode.setText(getResources().getString(R.string.valid_get_again_tip));
            cancel();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_userinfo);
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindListener() {
        // Registers this activity for both buttons; onClick tells them apart by view id.
        setOnClickListener(this, mBtnGetCode, mBtnComplete);
    }

    @Override
    public void bindData() {
        getTopbar().setTitle(getResources().getString(R.string.valid_user_title));
        UserInfo userInfo = AccountManager.getInstance().getUser();
        // With no logged-in user, the name and phone labels keep their layout text.
        if (userInfo != null) {
            mTvUserName.setText(BizUtil.maskName(userInfo.getName()));
            mTvUserPhone.setText(BizUtil.maskPhone(userInfo.getPhoneNumber()));
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO SDK before the click is handled.
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_get_code:
                if (isCertificateNo()) {
                    // A null presenter result means no code has been requested yet, so the trimmed
                    // ID is sent; the resend call takes no arguments, so the ID typed now is not
                    // passed on.
                    if (getPresenter().getResult() == null) {
                        getPresenter().getVerfyCode(mEtUserId.getText().toString().trim());
                    } else {
                        getPresenter().getVerfyCodeAgain();
                    }
                } else {
                    ToastUtils.show(this, "请输入有效身份证号");
                }
                break;
            case R.id.btn_complete:
                // The ID is validated again here, but only the SMS code, untrimmed, goes to the
                // presenter.
                String icardno = mEtUserId.getText().toString().trim();
                if (IdCardValidateUtil.isValidatedAllIdcard(icardno)) {
                    getPresenter().confirmInfo(mEtCode.getText().toString());
                } else {
                    ToastUtils.show(this, getResources().getString(R.string.valid_user_id_fail));
                }

                break;
        }
    }

    /**
     * Empty input returns false before the validator is called.
     */
    private boolean isCertificateNo() {
        String userid = mEtUserId.getText().toString().trim();
        if (TextUtils.isEmpty(userid)) {
            return false;
        }
        return IdCardValidateUtil.isValidatedAllIdcard(userid);
    }


    @Override
    public void onFail(int requestID, String message) {

    }

    @Override
    public void getVerfyCodeResult(CodeResultBean result) {
        // Disabling the button stops repeat requests until onFinish enables it again.
        countDownTimer.start();
        // 不可点击 获取验证码按钮
        mBtnGetCode.setEnabled(false);
    }

    @Override
    public void confirmInFoResult(CodeResultBean result) {
        // Passes mode 3 with the result's token and bizNo; finish removes this screen, so Back
        // does not return to it.
        PayPswSettingActivity.startMe(this, 3, result.getToken(), result.getBizNo());
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check is needed because the field is nulled after cancel; cancelling stops
        // onTick from touching the button after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.onDestroy();
    }

    @Override
    protected ValidUserInfoPresenterImpl createPresenter() {
        return new ValidUserInfoPresenterImpl();
    }

    /**
     * Starts the screen with no extras.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, ValidUserInfoActivity.class);
        context.startActivity(intent);
    }
}
