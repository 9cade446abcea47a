/*
 * Runs every payment-password flow from one number-keyboard screen, choosing behaviour by the type
 * passed in the intent. Key presses fill the PayEditText. When input is complete, the type decides
 * what happens next. Setting and forgot types need the same password entered twice. Change first
 * checks the current password through the presenter and then uses the same double entry. Bind and
 * unbind check the password and then either open BindCardActivity or return a result. A match
 * shows the complete button, which submits the stored first entry. Presenter callbacks move the
 * state on, and onFail resets it.
 */
package com.peltero.wallet.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.libwidget.view.NumberKeyboardView;
import com.peltero.libwidget.view.PayEditText;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.card.activity.BindCardActivity;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.setting.contract.PayPswSettingContract;
import com.peltero.wallet.setting.presenter.PayPswSettingPresenterImpl;

/**
 * 支付密码设置界面
 */

public class PayPswSettingActivity extends BaseMvpActivity<PayPswSettingContract.PayPswSettingView, PayPswSettingPresenterImpl> implements PayPswSettingContract.PayPswSettingView {
    // 设置支付密码
    public static final int TYPE_SETTING = 1;
    // 重置支付密码
    public static final int TYPE_CHANGE = 2;
    // 找回支付密码
    public static final int TYPE_SETTING_FORGET = 3;
    // 绑卡
    public static final int TYPE_BIND_CARD = 4;
    // 解绑卡
    public static final int TYPE_UNBIND_CARD = 5;


    /**
     * Intent extra keys, used only by the startMe helpers and getIntentData in this class.
     */
    private static final String TYPE = "type";
    private static final String TOKEN = "token";
    private static final String BIZNO = "bizNo";
    private static final String ISDEBIT = "is_debit";

    @BindView(R.id.tv_tips)
    TextView mTvTip;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.password_view)
    PayEditText mPasswordView;
    @BindView(R.id.btn_complete)
    Button mBtnComplete;
    @BindView(R.id.keyboard)
    NumberKeyboardView mKeyboardView;

    /**
     * Stays 0 when the intent has no type extra, and 0 matches no case, so completed input then
     * does nothing.
     */
    private int mType;

    /**
     * Holds the first of the two entries. Both null (set by onFail) and "" (set on mismatch) count
     * as "no first entry yet" through TextUtils.isEmpty.
     */
    private String mPasswordFirst;
    /**
     * Set only by validPswForResetResult. It switches change mode from checking the current
     * password to entering a new one twice.
     */
    private boolean hasValidPassword;

    /**
     * 是否为借记卡
     */
    private boolean mIsDebit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypsw_setting);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);

        // The intent is dereferenced without a null check, unlike in LoginPswForgetActivity.
        if (intent.hasExtra(TYPE)) {
            this.mType = intent.getIntExtra(TYPE, -1);
        }

        // The presenter gets the type even when no extra was supplied, in which case it receives
        // 0.
        getPresenter().setCurrentType(mType);

        if (intent.hasExtra(TOKEN)) {
            // Token and bizNo go straight to the presenter, which uses them for its requests;
            // startMe(Context, int, String, String) is the only helper that sets them.
            getPresenter().setToken(intent.getStringExtra(TOKEN));
        }

        if (intent.hasExtra(BIZNO)) {
            getPresenter().setBizNo(intent.getStringExtra(BIZNO));
        }

        if (intent.hasExtra(ISDEBIT)) {
            mIsDebit = intent.getBooleanExtra(ISDEBIT, false);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {
        mPasswordView.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                // Unknown types fall through with no branch, leaving the input as entered.
                switch (mType) {
                    case TYPE_SETTING: // 设置支付密码
                    case TYPE_SETTING_FORGET:
                        pswCompleteForSetting(password);
                        break;
                    case TYPE_CHANGE: // 重置支付密码
                        pswCompleteForChange(password);
                        break;
                    case TYPE_BIND_CARD:
                    case TYPE_UNBIND_CARD:
                        pswCompleteForBindcard(password);
                        break;
                }
            }
        });

        mKeyboardView.setOnItemClickListener(new NumberKeyboardView.OnItemClickListener() {
            @Override
            public void itemClick(int value) {
                // Keys append digits one at a time; the PayEditText reports when it is full
                // through onInputFinished.
                mPasswordView.add(String.valueOf(value));
            }

            @Override
            public void itemDelete() {
                mPasswordView.remove();
            }
        });
    }

    /**
     * 设置支付密码
     *
     * @param password password
     */
    private void pswCompleteForSetting(String password) {
        // Example: the first entry "1357" is stored, the field clears and the tip asks for a
        // repeat. A repeat of "1357" then reaches the last branch and shows the button, while
        // "1358" takes the mismatch branch.
        if (TextUtils.isEmpty(mPasswordFirst)) {// 记住第一次输入的密码
            this.mPasswordFirst = password;
            mPasswordView.clearInput();
            mTvTip.setText(getResources().getString(R.string.psw_setting_tip2));
            mTvHint.setTextColor(getResources().getColor(R.color.c_999999));
            mTvHint.setText("");
        } else if (!mPasswordFirst.equals(password)) {// 两次密码不同，提示重新输入
            mTvHint.setTextColor(getResources().getColor(R.color.c_d0021b));
            mTvHint.setText(getResources().getString(R.string.psw_setting_hint2));
            // The mismatch tip depends on the type: setting returns to tip1, and change or forgot
            // use tip4.
            if (mType == TYPE_SETTING) {
                mTvTip.setText(getResources().getString(R.string.psw_setting_tip1));
            } else if (mType == TYPE_CHANGE || mType == TYPE_SETTING_FORGET) {
                mTvTip.setText(getResources().getString(R.string.psw_setting_tip4));
            }
            mBtnComplete.setVisibility(View.GONE);
            // Emptied rather than nulled; either way the next entry is treated as a new first
            // entry.
            this.mPasswordFirst = "";
            mPasswordView.clearInput();
        } else {// 显示完成提交按钮
            // Nothing is sent yet; submission waits for a tap on the complete button, which calls
            // setPassword.
            mBtnComplete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重设支付密码
     *
     * @param password password
     */
    private void pswCompleteForChange(String password) {
        // In change mode the first completed entry is the current password, sent for checking.
        // Only after validPswForResetResult succeeds does the double-entry path take over.
        if (!hasValidPassword) {// 验证原有支付密码
            getPresenter().validPswForReset(password);
        } else {// 设置支付密码,逻辑同TYPE_SETTING相同，故调用这个方法
            pswCompleteForSetting(password);
        }
    }

    /**
     * 绑卡／解绑卡密码
     *
     * @param password password
     */
    private void pswCompleteForBindcard(String password) {
        // Every completed entry is sent straight to the presenter, with no second entry; the
        // outcome arrives in validPswForBindcardResult.
        getPresenter().validPswForBindcard(password);
    }

    @Override
    public void bindData() {
        // Default title for setting and forgot. The branches below overwrite it, and the tip, for
        // the bind and change types.
        getTopbar().setTitle(getResources().getString(R.string.psw_setting_title));

        // 解绑／绑卡密码重设
        if (mType == TYPE_BIND_CARD || mType == TYPE_UNBIND_CARD) {
            getTopbar().setTitle(getResources().getString(R.string.psw_setting_title2));
            mTvTip.setText(getResources().getString(R.string.psw_setting_tip5));
        }

        // 密码重设
        if (mType == TYPE_CHANGE) {
            getTopbar().setTitle(getResources().getString(R.string.psw_setting_title3));
            mTvTip.setText(getResources().getString(R.string.psw_setting_tip3));
        }
    }

    @OnClick({R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                setPassword();
                break;
        }
    }

    /**
     * 设置支付密码
     */
    private void setPassword() {
        // Bind and unbind have no case here; those flows end in validPswForBindcardResult instead.
        switch (mType) {
            case TYPE_SETTING:
                getPresenter().setPassword(mPasswordFirst);
                break;
            case TYPE_CHANGE:
                // The same presenter call serves change and forgot, told apart only by this
                // operation string.
                getPresenter().resetPassword(mPasswordFirst, "RESET_PAY_PWD");
                break;
            case TYPE_SETTING_FORGET:
                getPresenter().resetPassword(mPasswordFirst, "FIND_PAY_PWD");
                break;
        }
    }

    @Override
    public void setPasswordResult() {
        ToastUtils.show(this, "支付密码设置成功");
        finish();
    }

    @Override
    public void validPswForResetResult(CodeResultBean codeResultBean) {
        // Clears the field so that the next input starts the first entry of the new password.
        this.hasValidPassword = true;
        mPasswordView.clearInput();
        mTvTip.setText(getResources().getString(R.string.psw_setting_tip4));
    }

    @Override
    public void resetPasswordSuccess() {
        ToastUtils.show(this, "设置成功");
        finish();
    }

    @Override
    public void validPswForBindcardResult(CodeResultBean codeResultBean) {
        switch (mType) {
            case TYPE_BIND_CARD:
                // Passes on the token and bizNo from the check result together with the debit flag
                // read from the intent.
                BindCardActivity.startMe(this, codeResultBean.getToken(), codeResultBean.getBizNo(), mIsDebit);
                break;
            case TYPE_UNBIND_CARD:
                // Result for a caller that used startMeForResult: a status flag plus the whole
                // CodeResultBean, read back under these two keys.
                Intent intent = new Intent();
                intent.putExtra("unbind_card_status", true);
                intent.putExtra("unbind_card_valid_result", codeResultBean);
                setResult(Activity.RESULT_OK, intent);
                break;
        }
        // Finishes in both cases, so the bind flow leaves this screen off the back stack as well.
        finish();
    }


    @Override
    public void onFail(int requestId, String errorMsg) {
        // Only request id 0 restores the first-entry tip. Every failure still drops the stored
        // first entry and clears the input, so the user starts over.
        switch (requestId) {
            case 0:
                if (mType == TYPE_SETTING) {
                    mTvTip.setText(getResources().getString(R.string.psw_setting_tip1));
                } else if (mType == TYPE_CHANGE || mType == TYPE_SETTING_FORGET) {
                    mTvTip.setText(getResources().getString(R.string.psw_setting_tip4));
                }
                break;
        }

        mPasswordFirst = null;
        mPasswordView.clearInput();
    }

    @Override
    protected PayPswSettingPresenterImpl createPresenter() {
        return new PayPswSettingPresenterImpl();
    }

    /**
     * Only the type is sent; the presenter gets no token or bizNo from this launch.
     */
    public static void startMe(Context context, int type) {
        Intent intent = new Intent(context, PayPswSettingActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * 跳转绑卡第一步
     *
     * @param context
     * @param isDebit 是否借记卡
     */
    public static void startMe(Context context, boolean isDebit) {
        // Fixes the type to bind-card and carries the debit flag that validPswForBindcardResult
        // later passes to BindCardActivity.
        Intent intent = new Intent(context, PayPswSettingActivity.class);
        intent.putExtra(TYPE, TYPE_BIND_CARD);
        intent.putExtra(ISDEBIT, isDebit);
        context.startActivity(intent);
    }

    /**
     * bindCard 4； unbindCard 5
     */
    public static void startMe(Context context, int type, String token, String bizNo) {
        // Token and bizNo reach the presenter through getIntentData.
        Intent intent = new Intent(context, PayPswSettingActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(TOKEN, token);
        intent.putExtra(BIZNO, bizNo);
        context.startActivity(intent);
    }

    /**
     * Intended for unbind, whose result is returned through setResult with the keys used in
     * validPswForBindcardResult.
     */
    public static void startMeForResult(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, PayPswSettingActivity.class);
        intent.putExtra(TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }
}
