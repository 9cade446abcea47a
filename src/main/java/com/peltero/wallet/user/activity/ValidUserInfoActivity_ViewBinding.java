/*
 * Looks up the six views of ValidUserInfoActivity by id and stores them in its fields. No click
 * listeners are set here, because the activity wires its buttons in bindListener. unbind nulls the
 * fields once and throws if it is called again.
 */
package com.peltero.wallet.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class ValidUserInfoActivity_ViewBinding implements Unbinder {
  private ValidUserInfoActivity target;

  @UiThread
  public ValidUserInfoActivity_ViewBinding(ValidUserInfoActivity target) {
    // Uses the decor view as the root, so setContentView must run first or the required lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ValidUserInfoActivity_ViewBinding(ValidUserInfoActivity target, View source) {
    this.target = target;

    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mEtUserId = Utils.findRequiredViewAsType(source, R.id.et_user_id, "field 'mEtUserId'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_user_code, "field 'mEtCode'", EditText.class);
    target.mTvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'mTvUserPhone'", TextView.class);
    target.mBtnGetCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'mBtnGetCode'", Button.class);
    target.mBtnComplete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ValidUserInfoActivity target = this.target;
    // The target is nulled before the fields are cleared, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUserName = null;
    target.mEtUserId = null;
    target.mEtCode = null;
    target.mTvUserPhone = null;
    target.mBtnGetCode = null;
    target.mBtnComplete = null;
  }
}
