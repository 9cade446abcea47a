/*
 * Second login step for a phone number that AccountManager already holds: the user signs in with
 * either a password or an SMS code, and one edit field serves both. mLoginType selects the mode.
 * changeLoginType rewrites the hint, icon, input type and visible controls, then flips the mode,
 * while chargeText reapplies the length limit and sets the login button's state on each edit.
 * Clicks go to the presenter, which reports back through getVerfyCodeResult, loginResult or
 * verfySmsCodeResult; both login results open the main screen and finish this activity. A
 * 60-second countdown disables the get-code text after a code request and is cancelled in
 * onDestroy.
 */
package com.peltero.wallet.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltero.base.helper.UserStatusHelper;
import com.peltero.base.manager.AccountManager;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.utils.BizUtil;
import com.peltero.wallet.R;
import com.peltero.wallet.home.activity.MainActivity;
import com.peltero.wallet.login.contract.LoginContract;
import com.peltero.wallet.login.presenter.LoginPresenterImpl;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.setting.activity.LoginPswForgetActivity;

public class LoginActivity extends BaseMvpActivity<LoginContract.LoginView, LoginPresenterImpl>
    implements LoginContract.LoginView {

  /**
   * Values for mLoginType; bindData starts in password mode and changeLoginType toggles between
   * the two.
   */
  private static final int LOGIN_PASSWORD = 1;
  private static final int LOGIN_SMS = 2;
  @BindView(R.id.et_psw_code)
  ClearEditText mEtPswOrCode;
  @BindView(R.id.btn_login)
  Button mBtnLogin;
  @BindView(R.id.image_visible)
  ImageView mImageVisible;
  @BindView(R.id.tv_valid_hint)
  TextView mTvGetSms;
  @BindView(R.id.tv_change_login_type)
  TextView mTvChangeLogin;
  @BindView(R.id.tv_phone)
  TextView mTvPhone;
  @BindView(R.id.tv_forget_psw)
  TextView mTvForgetPsw;
  private boolean isPswVisible;
  /**
   * Runs for 60 seconds with one tick per second; onTick shows the remaining whole seconds (59999
   * ms left shows 59), and onFinish re-enables the get-code text as a retry link. Only
   * getVerfyCodeResult starts it.
   */
  private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
    @Override
    public void onTick(long millisUntilFinished) {
      mTvGetSms.setText(
          String.format(getResources().getString(R.string.register_recode_time_hint),
              millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
      mTvGetSms.setEnabled(true);
      mTvGetSms.setTextColor(getResources().getColor(R.color.c_e3b201));
      mTvGetSms.setText(getResources().getString(R.string.valid_get_again_tip));
      this.cancel();
    }
  };
  private int mLoginType;
  /**
   * Phone number read from AccountManager in bindData, turned into an empty string when absent,
   * and passed to every presenter request.
   */
  private String mPhone;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
  }

  /**
   * 是否是密码登录
   */
  private boolean isPswLogin() {
    return LOGIN_PASSWORD == this.mLoginType;
  }

  @Override
  public void initView() {
    // The field starts masked, so the first tap on the eye icon reveals the text.
    isPswVisible = false;
  }

  @Override
  public void bindListener() {
    mEtPswOrCode.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Runs on each edit, including the clearing done by changeLoginType.
        chargeText(s.toString());
      }
    });
  }

  @Override
  public void bindData() {
    getTopbar().setTitle(getResources().getString(R.string.login_title));
    mLoginType = LOGIN_PASSWORD;
    mPhone = AccountManager.getInstance().getUserPhone();
    // Null becomes an empty string, so maskPhone and the presenter calls receive a non-null value.
    mPhone = mPhone == null ? "" : mPhone;
    mTvPhone.setText(
        String.format(getResources().getString(R.string.login_phone_psw_tip), BizUtil.maskPhone(mPhone)));
  }

  /**
   * 根据输入框内容改变loginButton的可点状态
   */
  private void chargeText(String content) {
    // Password mode caps input at 16 characters and enables login for 6 to 16 characters: 5
    // characters keep the button disabled and 6 enable it.
    if (isPswLogin()) {
      mEtPswOrCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
      if (content.length() >= 6 && content.length() <= 16) {
        mBtnLogin.setEnabled(true);
      } else {
        mBtnLogin.setEnabled(false);
      }
    } else {
      // SMS mode caps input at 6 characters and enables login for any non-empty code.
      mEtPswOrCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
      if (content.length() > 0) {
        mBtnLogin.setEnabled(true);
      } else {
        mBtnLogin.setEnabled(false);
      }
    }
  }

  @OnClick({R.id.tv_valid_hint, R.id.image_visible, R.id.tv_change_login_type, R.id.tv_forget_psw,
      R.id.btn_login})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_valid_hint:
        // Requests an SMS code; the countdown starts only once the presenter calls
        // getVerfyCodeResult.
        getPresenter().getVerfyCode(mPhone);
        break;
      case R.id.image_visible:
        setPswVisible();
        break;
      case R.id.tv_change_login_type:
        changeLoginType();
        break;
      case R.id.tv_forget_psw:
        LoginPswForgetActivity.startMe(this, false);
        break;
      case R.id.btn_login:
        // The current mode decides whether the field text goes to password login or to SMS code
        // verification.
        if (isPswLogin()) {
          getPresenter().login(mPhone, mEtPswOrCode.getText().toString());
        } else {
          getPresenter().verfySmsCode(mPhone, mEtPswOrCode.getText().toString());
        }
        break;
      default:
        break;
    }
  }

  /**
   * 设置密码为可见/不可见状态
   */
  private void setPswVisible() {
    // Each branch moves the cursor back to the end of the text after changing the input type.
    if (isPswVisible) {
      // 级别0为不可见，级别1为可见
      mImageVisible.setImageLevel(0);
      mEtPswOrCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      mEtPswOrCode.setSelection(mEtPswOrCode.getText().toString().length());
    } else {
      mImageVisible.setImageLevel(1);
      mEtPswOrCode.setInputType(
          InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      mEtPswOrCode.setSelection(mEtPswOrCode.getText().toString().length());
    }
    isPswVisible = !isPswVisible;
  }

  /**
   * 改变登录方式
   */
  private void changeLoginType() {
    // Clearing first fires afterTextChanged while the old mode is still set, which disables the
    // login button for the now empty field.
    mEtPswOrCode.setText("");
    if (isPswLogin()) {
      mTvPhone.setText(
          String.format(getResources().getString(R.string.login_phone_sms_tip), BizUtil.maskPhone(mPhone)));
      changeLeftDrawable(mEtPswOrCode, R.mipmap.ic_register_valid);
      mEtPswOrCode.setHint(getResources().getString(R.string.valid_num_tip));
      mEtPswOrCode.setInputType(
          InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      mImageVisible.setVisibility(View.GONE);
      mTvGetSms.setVisibility(View.VISIBLE);
      // Any running countdown is stopped and the get-code text is reset to its first enabled
      // state, so entering SMS mode offers a fresh request.
      countDownTimer.cancel();
      mTvGetSms.setEnabled(true);
      mTvGetSms.setTextColor(getResources().getColor(R.color.c_e3b201));
      mTvGetSms.setText(getResources().getString(R.string.valid_get_tip));

      mTvChangeLogin.setText(getResources().getString(R.string.login_password));
      mTvForgetPsw.setVisibility(View.GONE);
      mLoginType = LOGIN_SMS;
    } else {
      mTvPhone.setText(String.format(getResources().getString(R.string.login_phone_psw_tip), BizUtil.maskPhone(mPhone)));
      changeLeftDrawable(mEtPswOrCode, R.mipmap.ic_login_psw);
      mEtPswOrCode.setHint(getResources().getString(R.string.valid_password_tip));
      mImageVisible.setVisibility(View.VISIBLE);
      mImageVisible.setImageLevel(0);
      mEtPswOrCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      // Keeps the flag in step with the masked input type and the level 0 icon set above, so the
      // next eye tap reveals the password.
      isPswVisible = false;
      mTvGetSms.setVisibility(View.GONE);

      mTvChangeLogin.setText(getResources().getString(R.string.login_sms));
      mTvForgetPsw.setVisibility(View.VISIBLE);
      mLoginType = LOGIN_PASSWORD;
    }
  }

  /**
   * 切换左侧图标
   */
  private void changeLeftDrawable(TextView view, int resId) {
    if (view != null && view instanceof TextView) {
      // Replaces the left drawable at its intrinsic size and clears the top, right and bottom
      // drawables.
      Drawable leftDrawable = getResources().getDrawable(resId);
      view.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
    }
  }

  @Override
  public void getVerfyCodeResult() {
    // Called by the presenter after a code request succeeds: starts the countdown, then greys out
    // and disables the get-code text until onFinish re-enables it.
    countDownTimer.start();
    mTvGetSms.setTextColor(getResources().getColor(R.color.c_666666));
    mTvGetSms.setEnabled(false);
  }

  @Override
  public void verfySmsCodeResult(UserInfo info) {
    loginSuccess(info);
  }

  @Override
  public void loginResult(UserInfo info) {
    loginSuccess(info);
  }

  /**
   * Shared by both login modes: opens MainActivity with a slide transition, hands the user info to
   * UserStatusHelper, then finishes so Back does not return here.
   */
  private void loginSuccess(UserInfo info) {
    // 执行登录后的流程
    MainActivity.startMe(this, true);
    this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    UserStatusHelper.loginSuccessEvent(this, info);
    this.finish();
  }

  @Override
  public void onFail(int requestId, String errorMsg) {

  }

  @Override
  protected void onDestroy() {
    // Stops a running countdown so its callbacks no longer touch this activity's views; nulling
    // the field makes the guard skip a second cancel.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    super.onDestroy();
  }

  @Override
  protected LoginPresenterImpl createPresenter() {
    return new LoginPresenterImpl();
  }

  public static void startMe(Context context) {
    Intent intent = new Intent(context, LoginActivity.class);
    context.startActivity(intent);
  }
}
