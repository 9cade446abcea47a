/*
 * Collects a new login password, toggles whether it is shown in plain text, and submits it through
 * the presenter. The commit button is enabled only while the text is 6 to 16 characters long. On
 * success the presenter calls commitLoginPswResult, which opens MainActivity with a slide
 * transition, sends a broadcast through BroadcastManager and closes this screen.
 */
package com.peltero.wallet.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltero.base.manager.BroadcastManager;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.wallet.R;
import com.peltero.wallet.home.activity.MainActivity;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.setting.contract.LoginPswSettingContract;
import com.peltero.wallet.setting.presenter.LoginPswSettingPresenterImpl;

public class LoginPswSettingActivity extends BaseMvpActivity<LoginPswSettingContract.LoginPswSettingView, LoginPswSettingPresenterImpl>
        implements LoginPswSettingContract.LoginPswSettingView {


    @BindView(R.id.et_psw)
    ClearEditText mEtPsw;
    @BindView(R.id.iv_visible)
    ImageView mImageVisible;
    @BindView(R.id.btn_commit)
    Button mBtnCommit;

    /**
     * Tracks the current display mode and is read by setPswVisible before it flips; bindData
     * resets it to hidden.
     */
    private boolean isPswVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_login_psw);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {
        mEtPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the button tracks the current length.
                int length = s.length();

                // Bounds are inclusive: 5 characters disables commit, 6 or 16 enables it, 17
                // disables it again.
                if (length < 6 || length > 16) {
                    mBtnCommit.setEnabled(false);
                } else {
                    mBtnCommit.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void bindData() {
        getTopbar().setTitle("设置登录密码");

        isPswVisible = false;
    }

    @OnClick({R.id.btn_commit, R.id.iv_visible})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // No length check here; the watcher's enabled state is the only gate on
                // submitting.
                getPresenter().commitLoginPsw(mEtPsw.getText().toString());
                break;
            case R.id.iv_visible:
                setPswVisible();
                break;
        }
    }

    /**
     * Reads the old state, applies the opposite one, then flips the flag. Image level 0 pairs with
     * masked input and level 1 with visible input.
     */
    private void setPswVisible() {
        if (isPswVisible) {
            mImageVisible.setImageLevel(0);
            mEtPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Changing the input type can move the cursor, so it is put back after the last
            // character.
            mEtPsw.setSelection(mEtPsw.getText().toString().length());
        } else {
            mImageVisible.setImageLevel(1);
            mEtPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mEtPsw.setSelection(mEtPsw.getText().toString().length());
        }
        // Flipped last so that both branches above act on the state before the click.
        isPswVisible = !isPswVisible;
    }

    @Override
    protected LoginPswSettingPresenterImpl createPresenter() {
        return new LoginPswSettingPresenterImpl();
    }

    @Override
    public void commitLoginPswResult(UserInfo userInfo) {
        // 密码设置好以后直接到首页去了
        MainActivity.startMe(LoginPswSettingActivity.this, true);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

        // Sent after MainActivity is launched and before finish, with this activity as the
        // context.
        BroadcastManager.getInstance().sendLoginOutSuccessBroadcast(LoginPswSettingActivity.this);

        finish();
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    /**
     * Takes no extras; the screen depends on no intent data.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, LoginPswSettingActivity.class);
        context.startActivity(intent);
    }
}
