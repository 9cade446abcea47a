package com.peltero.wallet.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.libwidget.view.ClearEditText;
import com.peltero.wallet.R;

/**
 * Binds the views of LoginPswForgetActivity by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 */
public class LoginPswForgetActivity_ViewBinding implements Unbinder {
  private LoginPswForgetActivity target;

  private View btnCodeView;
  private View btnCommitView;

  @UiThread
  public LoginPswForgetActivity_ViewBinding(LoginPswForgetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPswForgetActivity_ViewBinding(final LoginPswForgetActivity target, View source) {
    this.target = target;

    View view;
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mEtValidCode = Utils.findRequiredViewAsType(source, R.id.et_valid_code, "field 'mEtValidCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'mBtnGetCode' and method 'onViewClicked'");
    target.mBtnGetCode = Utils.castView(view, R.id.btn_code, "field 'mBtnGetCode'", Button.class);
    btnCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'onViewClicked'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPswForgetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mEtValidCode = null;
    target.mBtnGetCode = null;
    target.mBtnCommit = null;

    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
