/*
 * Lets the user type a new login password and submit it through its presenter. startMe packs a
 * CodeResultBean and a from-settings flag into the intent. getIntentData hands the bean to the
 * presenter and keeps the flag. A text watcher enables the commit button only while the text is 6
 * to 16 characters long, and the eye icon switches the field between masked and plain text. When
 * the presenter reports success, the flag picks the ending: a toast and finish, or a dialog that
 * finishes once confirmed.
 */
package com.peltero.wallet.setting.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.libwidget.dialog.TipDialog;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.setting.contract.SettingNewPswContract;
import com.peltero.wallet.setting.presenter.SettingNewPswPresenterImpl;

public class SettingNewPswActivity extends BaseMvpActivity<SettingNewPswContract.SettingNewPswView, SettingNewPswPresenterImpl> implements SettingNewPswContract.SettingNewPswView {

    /**
     * Intent extra keys written by startMe and read back in getIntentData, so both sides must use
     * these same constants.
     */
    private static final String CODE_RESULT = "code_result";
    private static final String IS_FROM_SETTING = "is_from_setting";
    @BindView(R.id.et_psw)
    ClearEditText mEtPsw;
    @BindView(R.id.iv_visible)
    ImageView mImageVisible;
    @BindView(R.id.btn_commit)
    Button mBtnCommit;

    /**
     * True while the password is shown as plain text; bindData sets it to false and setPswVisible
     * flips it on each tap.
     */
    private boolean isPswVisible;
    /**
     * Chooses the success path in commitLoginPswResult; stays false when the extra is absent.
     */
    private boolean isFromSetting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_new_psw);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Each extra is read only if present: without the bean the presenter never receives a code
        // result, and without the flag isFromSetting keeps its default false.
        if (intent != null) {
            if (intent.hasExtra(CODE_RESULT)) {
                CodeResultBean codeResultBean = (CodeResultBean) intent.getSerializableExtra(CODE_RESULT);
                getPresenter().setCodeResult(codeResultBean);
            }
            if (intent.hasExtra(IS_FROM_SETTING)) {
                isFromSetting = intent.getBooleanExtra(IS_FROM_SETTING, false);
            }
        }
    }

    @Override
    public void initView() {
        // Image level 0 is the masked look, matching isPswVisible being false at start;
        // setPswVisible switches between levels 0 and 1.
        mImageVisible.setImageLevel(0);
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
                // Enables the button only for lengths 6 through 16 inclusive, e.g. 5 characters
                // disables it, 6 or 16 enables it, 17 disables it again. Before the first edit the
                // button keeps whatever state the layout gives it.
                int length = s.length();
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
        getTopbar().setTitle(getResources().getString(R.string.login_setting_new_psw_title));
        // Starts in the masked state, consistent with image level 0 set in initView.
        isPswVisible = false;
    }

    @OnClick({R.id.btn_commit, R.id.iv_visible})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // The text is sent as typed; the 6 to 16 length rule is enforced only through the
                // button's enabled state.
                getPresenter().commitLoginPsw(mEtPsw.getText().toString());
                break;
            case R.id.iv_visible:
                setPswVisible();
                break;
        }
    }

    /**
     * Decides from the current flag: if text is visible, switch back to the password variation and
     * level 0, otherwise to the visible-password variation and level 1.
     */
    private void setPswVisible() {
        if (isPswVisible) {
            mImageVisible.setImageLevel(0);
            mEtPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            mImageVisible.setImageLevel(1);
            mEtPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Changing the input type can move the caret, so it is put back after the last character,
        // e.g. at index 8 for an 8-character password.
        mEtPsw.setSelection(mEtPsw.getText().toString().length());
        // Flipped after the field is updated, so the flag now describes the state just applied.
        isPswVisible = !isPswVisible;
    }

    @Override
    protected SettingNewPswPresenterImpl createPresenter() {
        return new SettingNewPswPresenterImpl();
    }

    @Override
    public void commitLoginPswResult(UserInfo userInfo) {
        // Opened from settings: show a toast and close at once; otherwise show a dialog asking to
        // log in again and close only when its button is pressed.
        if (isFromSetting) {
            ToastUtils.show(this, "设置密码成功");
            finish();
        } else {
            showTipLoginDialog();
        }

    }

    private void showTipLoginDialog() {
        // One-button dialog with the title hidden; its button handler finishes this activity.
        TipDialog dialog = new TipDialog(this);
        dialog.hideTitleText();
        dialog.setSingleBtnText("确定");
        dialog.setMessage("密码设置成功需要重新登录");
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        dialog.show();
        // Report the shown dialog to the GrowingIO tracker
        boolean tracked = false;
        if (VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/peltero/libwidget/dialog/TipDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
        }
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    /**
     * Builds an explicit intent carrying both extras. The bean is read back with
     * getSerializableExtra and cast, so it must travel as a Serializable extra.
     */
    public static void startMe(Context context, CodeResultBean codeResultBean, boolean isFromSetting) {
        Intent intent = new Intent(context, SettingNewPswActivity.class);
        intent.putExtra(CODE_RESULT, codeResultBean);
        intent.putExtra(IS_FROM_SETTING, isFromSetting);
        context.startActivity(intent);
    }
}
