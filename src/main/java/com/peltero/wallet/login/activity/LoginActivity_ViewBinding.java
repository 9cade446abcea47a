/*
 * Binds seven views of LoginActivity's window. Two are plain fields: et_psw_code as a
 * ClearEditText and tv_phone as a TextView. The other five are both fields and click sources. Each
 * clickable view is found once, cast into its activity field, kept privately for unbind(), and
 * given a debouncing listener that forwards the tapped view to onViewClicked. The constructor that
 * takes only the activity searches the decor view, while the two-argument form accepts any root.
 */
package com.peltero.wallet.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.libwidget.view.ClearEditText;
import com.peltero.wallet.R;

/**
 * Binds the views of LoginActivity by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnLoginView;
  private View imageVisibleView;
  private View tvValidHintView;
  private View tvChangeLoginTypeView;
  private View tvForgetPswView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // getDecorView() covers the whole window, so ids anywhere in the content layout are found.
    // Calling this before setContentView makes the first required lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPswOrCode = Utils.findRequiredViewAsType(source, R.id.et_psw_code, "field 'mEtPswOrCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_visible, "field 'mImageVisible' and method 'onViewClicked'");
    target.mImageVisible = Utils.castView(view, R.id.image_visible, "field 'mImageVisible'", ImageView.class);
    imageVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name differs from the id: tv_valid_hint is stored here as mTvGetSms, while
    // RegisterActivity binds the same id as mTvGetValidCode.
    view = Utils.findRequiredView(source, R.id.tv_valid_hint, "field 'mTvGetSms' and method 'onViewClicked'");
    target.mTvGetSms = Utils.castView(view, R.id.tv_valid_hint, "field 'mTvGetSms'", TextView.class);
    tvValidHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_login_type, "field 'mTvChangeLogin' and method 'onViewClicked'");
    target.mTvChangeLogin = Utils.castView(view, R.id.tv_change_login_type, "field 'mTvChangeLogin'", TextView.class);
    tvChangeLoginTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_phone is bound as a field but gets no listener, so unbind() only nulls it.
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_psw, "field 'mTvForgetPsw' and method 'onViewClicked'");
    target.mTvForgetPsw = Utils.castView(view, R.id.tv_forget_psw, "field 'mTvForgetPsw'", TextView.class);
    tvForgetPswView = view;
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
    LoginActivity target = this.target;
    // The first call sets target to null, so a repeated unbind() throws here before any view field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPswOrCode = null;
    target.mBtnLogin = null;
    target.mImageVisible = null;
    target.mTvGetSms = null;
    target.mTvChangeLogin = null;
    target.mTvPhone = null;
    target.mTvForgetPsw = null;

    // The five private copies are needed because the activity's fields were nulled above. Without
    // them, the listeners, which capture the activity, could not be removed.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    imageVisibleView.setOnClickListener(null);
    imageVisibleView = null;
    tvValidHintView.setOnClickListener(null);
    tvValidHintView = null;
    tvChangeLoginTypeView.setOnClickListener(null);
    tvChangeLoginTypeView = null;
    tvForgetPswView.setOnClickListener(null);
    tvForgetPswView = null;
  }
}
