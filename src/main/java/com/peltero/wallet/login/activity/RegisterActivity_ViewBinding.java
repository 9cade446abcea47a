/*
 * Binds six views of RegisterActivity's window. tv_phone and et_valid_code are plain fields.
 * tv_valid_hint, iv_agree_status, btn_register and tv_agreement are fields and also forward clicks
 * to onViewClick. unbind() nulls the six activity fields first, then removes the four listeners
 * through private copies, and a second call throws.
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
 * Binds the views of RegisterActivity by id and routes its clickable views to onViewClick().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View tvValidHintView;
  private View ivAgreeStatusView;
  private View btnRegisterView;
  private View tvAgreementView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The search root is the decor view, so setContentView must already have run for the lookups
    // below to find these ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mEtValidCode = Utils.findRequiredViewAsType(source, R.id.et_valid_code, "field 'mEtValidCode'", ClearEditText.class);
    // castView throws naming field 'mTvGetValidCode' if tv_valid_hint is not a TextView. The same
    // id is bound as mTvGetSms in LoginActivity.
    view = Utils.findRequiredView(source, R.id.tv_valid_hint, "field 'mTvGetValidCode' and method 'onViewClick'");
    target.mTvGetValidCode = Utils.castView(view, R.id.tv_valid_hint, "field 'mTvGetValidCode'", TextView.class);
    tvValidHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // iv_agree_status is a click source like the button. Its taps reach onViewClick, and the
    // handler learns which view fired through p0.
    view = Utils.findRequiredView(source, R.id.iv_agree_status, "field 'mIvAgreeStatus' and method 'onViewClick'");
    target.mIvAgreeStatus = Utils.castView(view, R.id.iv_agree_status, "field 'mIvAgreeStatus'", ImageView.class);
    ivAgreeStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onViewClick'");
    target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'mTvAgreement' and method 'onViewClick'");
    target.mTvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // The first unbind() set target to null, so reaching here again means the bindings were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mEtValidCode = null;
    target.mTvGetValidCode = null;
    target.mIvAgreeStatus = null;
    target.mBtnRegister = null;
    target.mTvAgreement = null;

    // Each listener captures the activity through target, so removing it lets a view that outlives
    // the activity release it.
    tvValidHintView.setOnClickListener(null);
    tvValidHintView = null;
    ivAgreeStatusView.setOnClickListener(null);
    ivAgreeStatusView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
  }
}
