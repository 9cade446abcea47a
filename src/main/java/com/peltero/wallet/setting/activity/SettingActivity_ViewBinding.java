package com.peltero.wallet.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

/**
 * Binds the views of SettingActivity by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View tvChangeLoginPswView;
  private View tvForgetLoginPswView;
  private View tvChangePayPswView;
  private View tvForgetPayPswView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutPay = Utils.findRequiredViewAsType(source, R.id.layout_pay, "field 'mLayoutPay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_change_login_psw, "method 'onViewClicked'");
    tvChangeLoginPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_login_psw, "method 'onViewClicked'");
    tvForgetLoginPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_pay_psw, "method 'onViewClicked'");
    tvChangePayPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pay_psw, "method 'onViewClicked'");
    tvForgetPayPswView = view;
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
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutPay = null;

    tvChangeLoginPswView.setOnClickListener(null);
    tvChangeLoginPswView = null;
    tvForgetLoginPswView.setOnClickListener(null);
    tvForgetLoginPswView = null;
    tvChangePayPswView.setOnClickListener(null);
    tvChangePayPswView = null;
    tvForgetPayPswView.setOnClickListener(null);
    tvForgetPayPswView = null;
  }
}
