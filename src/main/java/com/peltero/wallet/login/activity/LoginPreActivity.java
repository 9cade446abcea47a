/*
 * First login step: the user enters a phone number, prefilled from AccountManager when one is
 * stored, and the presenter looks up the member for it. The check button is enabled once the field
 * holds at least 11 characters. getUserByPhoneResult sends the user to RegisterActivity when no
 * member number comes back and to LoginActivity otherwise, and this screen finishes in both cases.
 */
package com.peltero.wallet.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltero.base.manager.AccountManager;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.wallet.R;
import com.peltero.wallet.login.contract.LoginPreContract;
import com.peltero.wallet.login.presenter.LoginPrePresenterImpl;
import com.peltero.wallet.mvp.BaseMvpActivity;

public class LoginPreActivity extends BaseMvpActivity<LoginPreContract.LoginPreView, LoginPrePresenterImpl>
    implements LoginPreContract.LoginPreView {
  @BindView(R.id.et_phone)
  ClearEditText mEtPhone;
  @BindView(R.id.btn_check)
  Button mBtnCheckPhone;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login_pre);
  }

  @Override
  public void initView() {
    getTopbar().setTitle("");
  }

  @Override
  public void bindListener() {
    mEtPhone.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Enabled at 11 or more characters, so 10 digits keep the button disabled and 11 enable
        // it; no upper bound is checked here.
        if (s != null && s.length() >= 11) {
          mBtnCheckPhone.setEnabled(true);
        } else {
          mBtnCheckPhone.setEnabled(false);
        }
      }
    });
  }

  @Override
  public void bindData() {
    String phone = AccountManager.getInstance().getUserPhone();
    if (!TextUtils.isEmpty(phone)) {
      mEtPhone.setText(phone);
      // Puts the cursor after the prefilled number.
      mEtPhone.setSelection(phone.length());
    }
  }

  @OnClick(R.id.btn_check)
  public void onClick() {
    getPresenter().getUserByPhone(mEtPhone.getText().toString());
  }

  @Override
  protected LoginPrePresenterImpl createPresenter() {
    return new LoginPrePresenterImpl();
  }

  @Override
  public void getUserByPhoneResult(String memberNo) {
    // A null or empty member number leads to registration; any other value leads to password or
    // SMS login.
    if (TextUtils.isEmpty(memberNo)) {
      RegisterActivity.startMe(this);
    } else {
      LoginActivity.startMe(this);
    }
    finish();
  }

  @Override
  public void onFail(int requestId, String errorMsg) {

  }

  public static void startMe(Context context) {
    startMe(context, false);
  }

  /**
   * When clearTask is true, the activity starts in a new task that replaces the current one,
   * clearing the back stack; the one-argument overload keeps the current task.
   */
  public static void startMe(Context context, boolean clearTask) {
    Intent intent = new Intent(context, LoginPreActivity.class);
    if (clearTask) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
    context.startActivity(intent);
  }
}
