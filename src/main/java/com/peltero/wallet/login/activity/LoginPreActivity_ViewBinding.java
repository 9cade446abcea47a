package com.peltero.wallet.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.libwidget.view.ClearEditText;
import com.peltero.wallet.R;

/**
 * Binds the views of LoginPreActivity by id and routes its clickable views to onClick().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 */
public class LoginPreActivity_ViewBinding implements Unbinder {
  private LoginPreActivity target;

  private View btnCheckView;

  @UiThread
  public LoginPreActivity_ViewBinding(LoginPreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPreActivity_ViewBinding(final LoginPreActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_check, "field 'mBtnCheckPhone' and method 'onClick'");
    target.mBtnCheckPhone = Utils.castView(view, R.id.btn_check, "field 'mBtnCheckPhone'", Button.class);
    btnCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mBtnCheckPhone = null;

    btnCheckView.setOnClickListener(null);
    btnCheckView = null;
  }
}
