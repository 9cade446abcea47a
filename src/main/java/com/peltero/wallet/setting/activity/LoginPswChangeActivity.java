/*
 * Screen for changing the login password, with fields for the old password, the new one and the
 * new one repeated. Three text watchers keep the confirm button enabled only while every field
 * holds 6 to 16 characters. Three eye icons each flip their own field between masked and plain
 * text, tracked by one boolean flag per field. A click on the button runs passParams, which checks
 * that the old field is not empty and that both new entries are equal, before the presenter's
 * changePsw gets the old and new text; success comes back through changePswResult, which shows a
 * toast and closes the screen.
 */
package com.peltero.wallet.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltero.libwidget.view.ClearEditText;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.setting.contract.LoginPswChangeContract;
import com.peltero.wallet.setting.presenter.LoginPswChangePresenterImpl;

/**
 * 设置-修改密码
 */
public class LoginPswChangeActivity extends BaseMvpActivity<LoginPswChangeContract.LoginPswChangeView, LoginPswChangePresenterImpl> implements LoginPswChangeContract.LoginPswChangeView {

    @BindView(R.id.et_psw)
    ClearEditText mEtPswOld;
    @BindView(R.id.image_psw_visible)
    ImageView mImagePswVisible;
    @BindView(R.id.et_psw_new)
    ClearEditText mEtPswNew;
    @BindView(R.id.image_psw_new_visible)
    ImageView mImagePswVisibleNew;
    @BindView(R.id.et_psw_again)
    ClearEditText mEtPswAgain;
    @BindView(R.id.image_psw_again_visible)
    ImageView mImagePswVisibleAgain;
    @BindView(R.id.btn_verfy)
    Button mBtnVerfy;
    /**
     * Each flag is true while its field shows plain text; image level 1 marks that state and level
     * 0 the masked one.
     */
    private boolean isPswVisible;
    private boolean isPswNewVisible;
    private boolean isPswAgainVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_psw);
    }

    @Override
    public void initView() {
        // All three fields start masked, with flags and image levels kept in step, since
        // setPswVisible decides what to do from the flag alone.
        isPswVisible = false;
        isPswNewVisible = false;
        isPswAgainVisible = false;
        mImagePswVisible.setImageLevel(0);
        mImagePswVisibleNew.setImageLevel(0);
        mImagePswVisibleAgain.setImageLevel(0);
    }

    @Override
    public void bindListener() {
        // Each watcher runs the same length test on all three fields, only in a different order,
        // so editing any field recomputes the button state. Example: old 8, new 5, repeat 10 keeps
        // the button disabled; one more character in the new field makes it 6 and enables it.
        mEtPswOld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The other two fields are read from their views while the edited one comes from
                // s; both give lengths after the change.
                int lenghtNew = mEtPswNew.getText().toString().length();
                int lenghtAgain = mEtPswAgain.getText().toString().length();
                int lengthOld = s.length();
                // Bounds are inclusive: lengths 6 and 16 pass, 5 and 17 do not.
                if (lengthOld >= 6 && lengthOld <= 16) {
                    if (lenghtNew >= 6 && lenghtNew <= 16) {
                        if (lenghtAgain >= 6 && lenghtAgain <= 16) {
                            mBtnVerfy.setEnabled(true);
                        } else {
                            mBtnVerfy.setEnabled(false);
                        }
                    } else {
                        mBtnVerfy.setEnabled(false);
                    }
                } else {
                    mBtnVerfy.setEnabled(false);
                }
            }
        });
        // Same rule as the old-field watcher, testing the new field's length first.
        mEtPswNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int lenghtNew = s.length();
                int lenghtAgain = mEtPswAgain.getText().toString().length();
                int lengthOld = mEtPswOld.getText().toString().length();
                if (lenghtNew >= 6 && lenghtNew <= 16) {
                    if (lenghtAgain >= 6 && lenghtAgain <= 16) {
                        if (lengthOld >= 6 && lengthOld <= 16) {
                            mBtnVerfy.setEnabled(true);
                        } else {
                            mBtnVerfy.setEnabled(false);
                        }
                    } else {
                        mBtnVerfy.setEnabled(false);
                    }
                } else {
                    mBtnVerfy.setEnabled(false);
                }
            }
        });
        // Tests the repeated field first; whether it equals the new password is checked only in
        // passParams on click.
        mEtPswAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int lenghtNew = mEtPswNew.getText().toString().length();
                int lenghtAgain = s.length();
                int lengthOld = mEtPswOld.getText().toString().length();
                if (lenghtAgain >= 6 && lenghtAgain <= 16) {
                    if (lenghtNew >= 6 && lenghtNew <= 16) {
                        if (lengthOld >= 6 && lengthOld <= 16) {
                            mBtnVerfy.setEnabled(true);
                        } else {
                            mBtnVerfy.setEnabled(false);
                        }
                    } else {
                        mBtnVerfy.setEnabled(false);
                    }
                } else {
                    mBtnVerfy.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void bindData() {
        getTopbar().setTitle(getResources().getString(R.string.setting_change_login_psw));
    }

    @OnClick({R.id.image_psw_visible, R.id.image_psw_new_visible, R.id.image_psw_again_visible, R.id.btn_verfy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_psw_visible:
                // The flag is read before it is flipped: setPswVisible acts on the current state,
                // so swapping these two lines would leave the icon and field out of step with the
                // flag.
                setPswVisible(isPswVisible, mImagePswVisible, mEtPswOld);
                isPswVisible = isPswVisible ? false : true;
                break;
            case R.id.image_psw_new_visible:
                setPswVisible(isPswNewVisible, mImagePswVisibleNew, mEtPswNew);
                isPswNewVisible = isPswNewVisible ? false : true;
                break;
            case R.id.image_psw_again_visible:
                setPswVisible(isPswAgainVisible, mImagePswVisibleAgain, mEtPswAgain);
                isPswAgainVisible = isPswAgainVisible ? false : true;
                break;
            case R.id.btn_verfy:
                // The click is validated again because the watchers only check lengths, not
                // content.
                if (passParams())
                    getPresenter().changePsw(mEtPswOld.getText().toString(), mEtPswNew.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * isVisible is the state before the click: true masks the text and sets level 0, false reveals
     * it and sets level 1.
     */
    private void setPswVisible(boolean isVisible, ImageView image, EditText editText) {
        if (isVisible) {
            image.setImageLevel(0);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Changing the input type can move the caret, so it is put back at the end of the
            // current text.
            editText.setSelection(editText.getText().toString().length());
        } else {
            image.setImageLevel(1);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setSelection(editText.getText().toString().length());
        }
    }

    private boolean passParams() {
        // The first failing check shows its toast and skips the rest; the 6 to 16 length range is
        // not rechecked here.
        boolean valid = false;
        String pswOld = mEtPswOld.getText().toString();
        String pswNew = mEtPswNew.getText().toString();
        String pswAgian = mEtPswAgain.getText().toString();
        if (TextUtils.isEmpty(pswOld))
            ToastUtils.show(LoginPswChangeActivity.this, "老密码为空");
        else if (!pswNew.equals(pswAgian))
            ToastUtils.show(LoginPswChangeActivity.this, "两次输入的密码不一致");
        else
            valid = true;
        return valid;
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    @Override
    protected LoginPswChangePresenterImpl createPresenter() {
        return new LoginPswChangePresenterImpl();
    }

    /**
     * Starts this screen with an explicit Intent from the given context.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, LoginPswChangeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void changePswResult() {
        // Runs only on success; finish closes the screen right after the toast.
        ToastUtils.show(LoginPswChangeActivity.this, "修改密码成功");
        finish();
    }

}
