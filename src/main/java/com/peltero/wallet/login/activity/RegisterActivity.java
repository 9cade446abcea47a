/*
 * Registration step for the stored phone number: the user requests an SMS code, enters it, and
 * must have the agreement box checked before registering. mIsAgreeChecked and the code field's
 * content together decide whether the register button is enabled, and both the text watcher and
 * setAgreeStatus apply that rule. A successful code request starts a 60-second countdown on the
 * get-code text. A successful verification opens LoginPswSettingActivity and finishes this screen,
 * and onDestroy cancels the countdown.
 */
package com.peltero.wallet.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltero.base.manager.AccountManager;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.utils.BizUtil;
import com.peltero.wallet.R;
import com.peltero.wallet.common.activity.UserProtocolActivity;
import com.peltero.wallet.login.contract.RegisterContract;
import com.peltero.wallet.login.presenter.RegisterPresenterImpl;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.setting.activity.LoginPswSettingActivity;

public class RegisterActivity extends BaseMvpActivity<RegisterContract.RegisterView, RegisterPresenterImpl>
    implements RegisterContract.RegisterView {

  @BindView(R.id.tv_phone)
  TextView mTvPhone;
  @BindView(R.id.et_valid_code)
  ClearEditText mEtValidCode;
  @BindView(R.id.tv_valid_hint)
  TextView mTvGetValidCode;
  @BindView(R.id.iv_agree_status)
  ImageView mIvAgreeStatus;
  @BindView(R.id.btn_register)
  Button mBtnRegister;
  @BindView(R.id.tv_agreement)
  TextView mTvAgreement;

  /**
   * Same 60-second, one-second-tick countdown as the login screen: onTick shows the remaining
   * seconds and onFinish turns the text back into an enabled retry link.
   */
  private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
    @Override
    public void onTick(long millisUntilFinished) {
      mTvGetValidCode.setText(String.format(getResources().getString(R.string.register_recode_time_hint), millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
      mTvGetValidCode.setEnabled(true);
      mTvGetValidCode.setTextColor(getResources().getColor(R.color.c_e3b201));
      mTvGetValidCode.setText(getResources().getString(R.string.valid_get_again_tip));
      this.cancel();
    }
  };
  /**
   * Agreement state; bindData sets it to true, with image level 0 as the checked icon and level 1
   * as unchecked.
   */
  private boolean mIsAgreeChecked;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
  }

  @Override
  public void initView() {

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
        // Registration needs both a non-empty code and an accepted agreement.
        if (s.length() > 0 && mIsAgreeChecked) {
          mBtnRegister.setEnabled(true);
        } else {
          mBtnRegister.setEnabled(false);
        }
      }
    });
  }

  @Override
  public void bindData() {
    getTopbar().setTitle(getResources().getString(R.string.register_title));
    // The agreement starts accepted, matching the level 0 icon.
    mIvAgreeStatus.setImageLevel(0);
    mIsAgreeChecked = true;
    // The agreement string is parsed as HTML for its formatting.
    mTvAgreement.setText(Html.fromHtml(getResources().getString(R.string.register_agreement)));
    String phone = AccountManager.getInstance().getUserPhone();
    mTvPhone.setText(String.format(getResources().getString(R.string.register_phone_tip), BizUtil.maskPhone(phone)));
  }

  @OnClick({R.id.btn_register, R.id.iv_agree_status, R.id.tv_agreement, R.id.tv_valid_hint})
  public void onViewClick(View view) {
    switch (view.getId()) {
      case R.id.tv_valid_hint:
        // Requests a code; the countdown starts only when the presenter calls getVerfyCodeResult.
        getPresenter().getVerfyCode();
        break;
      case R.id.btn_register:
        getPresenter().verfySmsCode(mEtValidCode.getText().toString());
        break;
      case R.id.iv_agree_status:
        setAgreeStatus();
        break;
      case R.id.tv_agreement:
        UserProtocolActivity.startMe(this);
        break;
      default:
        break;
    }
  }


  /**
   * 改变协议的选中状态
   */
  private void setAgreeStatus() {
    // Unchecking (level 1) disables registration; rechecking (level 0) enables it only when a code
    // is already entered, which matches the text watcher's rule.
    if (mIsAgreeChecked) {
      mIvAgreeStatus.setImageLevel(1);
      mBtnRegister.setEnabled(false);
    } else {
      mIvAgreeStatus.setImageLevel(0);
      if (mEtValidCode.getText().toString().length() > 0) {
        mBtnRegister.setEnabled(true);
      }
    }
    mIsAgreeChecked = !mIsAgreeChecked;
  }

  @Override
  public void getVerfyCodeResult() {
    countDownTimer.start();
    mTvGetValidCode.setTextColor(getResources().getColor(R.color.c_666666));
    mTvGetValidCode.setEnabled(false);
  }

  @Override
  public void verfySmsCodeResult() {
    // Once the code is verified, the user goes on to set a login password; finishing removes this
    // screen from the back stack.
    LoginPswSettingActivity.startMe(this);
    this.finish();
  }

  @Override
  public void onFail(int requestId, String errorMsg) {

  }

  @Override
  protected void onDestroy() {
    // Stops a running countdown so its callbacks no longer update this activity's views after
    // destruction.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    super.onDestroy();
  }

  @Override
  protected RegisterPresenterImpl createPresenter() {
    return new RegisterPresenterImpl();
  }

  public static void startMe(Context context) {
    Intent intent = new Intent(context, RegisterActivity.class);
    context.startActivity(intent);
  }
}
