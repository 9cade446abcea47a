/*
 * Drives the forgotten-login-password screen. It shows the account's phone number masked, lets the
 * user request a verification code for that number, and sends the typed code for checking. All
 * requests go through the presenter, which reports back through getVerfyCodeResult and
 * ConfirmVerfyCodeResult. The first callback locks the resend button behind a 60-second countdown.
 * The second opens SettingNewPswActivity with the check result and the isFromSetting flag, then
 * closes this screen.
 */
package com.peltero.wallet.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltero.base.manager.AccountManager;
import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.utils.BizUtil;
import com.peltero.wallet.R;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.setting.contract.LoginPswForgetContract;
import com.peltero.wallet.setting.presenter.LoginPswForgetPresenterImpl;

public class LoginPswForgetActivity extends BaseMvpActivity<LoginPswForgetContract.LoginPswForgetView, LoginPswForgetPresenterImpl>
        implements LoginPswForgetContract.LoginPswForgetView {

    /**
     * Extra key written by startMe and read in getIntentData; the flag it carries is handed on to
     * SettingNewPswActivity unchanged.
     */
    public final static String IS_FROM_SETTING = "is_from_setting";

    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.et_valid_code)
    ClearEditText mEtValidCode;
    @BindView(R.id.btn_code)
    Button mBtnGetCode;
    @BindView(R.id.btn_commit)
    Button mBtnCommit;

    private String mPhone;

    /**
     * Stays false unless the launching intent carries the extra, so callers that omit it get the
     * non-settings behaviour downstream.
     */
    private boolean isFromSetting;

    /**
     * 60,000 ms total with one tick per 1,000 ms. On each tick the label shows whole seconds left,
     * e.g. 59,000 ms left gives 59. The timer starts only in getVerfyCodeResult, after a code was
     * sent.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(1 * 60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetCode.setText(String.format(getResources().getString(R.string.register_recode_time_hint), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // The button stays disabled from getVerfyCodeResult until this point, so a new code
            // can be requested only once the full minute has passed.
            mBtnGetCode.setEnabled(true);
            mBtnGetCode.setText(getResources().getString(R.string.valid_get_again_tip));
            this.cancel();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_psw_forget);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);

        // Guards against a null intent; the flag keeps its false default when the intent or the
        // extra is absent.
        if(intent != null) {
            if(intent.hasExtra(IS_FROM_SETTING)) {
                isFromSetting = intent.getBooleanExtra(IS_FROM_SETTING, false);
            }
        }
    }

    @Override
    public void initView() {
        // The phone can be null. bindData swaps in "" only for display, while onViewClicked still
        // passes the raw value to the presenter.
        mPhone = AccountManager.getInstance().getUserPhone();
    }

    @Override
    public void bindListener() {
        mEtValidCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Commit is enabled by any non-empty code; length and format are not checked here.
                if (s.length() > 0) {
                    mBtnCommit.setEnabled(true);
                } else {
                    mBtnCommit.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void bindData() {
        getTopbar().setTitle(getResources().getString(R.string.login_forget_psw_title));
        mTvPhone.setText(BizUtil.maskPhone(mPhone == null ? "" : mPhone));
    }

    @OnClick({R.id.btn_commit, R.id.btn_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                getPresenter().confirmVerfyCode(mPhone, mEtValidCode.getText().toString());
                break;
            case R.id.btn_code:
                getPresenter().getVerfyCode(mPhone);
                break;
        }
    }

    @Override
    public void getVerfyCodeResult() {
        // Disabled before the countdown starts so that taps during the minute cannot ask for more
        // codes.
        mBtnGetCode.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    public void ConfirmVerfyCodeResult(CodeResultBean codeResultBean) {
        // Hands the check result on to the next screen; finishing here removes this screen from
        // the back stack.
        SettingNewPswActivity.startMe(this, codeResultBean, isFromSetting);
        finish();
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the button after the activity is gone; the
        // null check covers a repeated onDestroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected LoginPswForgetPresenterImpl createPresenter() {
        return new LoginPswForgetPresenterImpl();
    }

    public static void startMe(Context context, boolean isFromSetting) {
        Intent intent = new Intent(context, LoginPswForgetActivity.class);
        intent.putExtra(IS_FROM_SETTING, isFromSetting);
        context.startActivity(intent);
    }
}
