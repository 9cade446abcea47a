/*
 * Connects BindCardVerfyActivity's annotated fields to the views found under a root view, and
 * routes taps on the get-code and complete buttons to its onViewClicked. unbind reverses all of
 * this: it nulls the fields and detaches the click listeners.
 */
package com.peltero.wallet.card.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.libwidget.view.ClearEditText;
import com.peltero.wallet.R;

public class BindCardVerfyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, and its null value is how a second unbind call is detected.
   */
  private BindCardVerfyActivity target;

  /**
   * The two button views are kept so unbind can remove their click listeners.
   */
  private View getCodeView;
  private View completeView;

  @UiThread
  public BindCardVerfyActivity_ViewBinding(BindCardVerfyActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindCardVerfyActivity_ViewBinding(final BindCardVerfyActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is not found or the view has the
    // wrong type, and its message includes the field description passed here.
    target.mTvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mTvCardName'", TextView.class);
    target.mTvCardNum = Utils.findRequiredViewAsType(source,  R.id.tv_card_num, "field 'mTvCardNum'", TextView.class);
    target.mLayoutCreditInfo = Utils.findRequiredViewAsType(source, R.id.ll_credit_info, "field 'mLayoutCreditInfo'", LinearLayout.class);
    target.mEtCardTime = Utils.findRequiredViewAsType(source, R.id.et_card_time, "field 'mEtCardTime'", ClearEditText.class);
    target.mEtCardCvv2 = Utils.findRequiredViewAsType(source, R.id.et_card_cvv2, "field 'mEtCardCvv2'", ClearEditText.class);
    target.mEtCardPhone = Utils.findRequiredViewAsType(source, R.id.et_card_phone, "field 'mEtCardPhone'", ClearEditText.class);
    target.mEtCardCode = Utils.findRequiredViewAsType(source, R.id.et_card_code, "field 'mEtCardCode'", ClearEditText.class);

    View view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetCode' and method 'onViewClicked'");
    target.mBtnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'mBtnGetCode'", Button.class);
    getCodeView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onViewClicked'");
    target.mBtnComplete = Utils.castView(view, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.mTvTipsSign = Utils.findRequiredViewAsType(source, R.id.tv_tips_sign, "field 'mTvTipsSign'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindCardVerfyActivity target = this.target;
    // A second call fails here because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCardName = null;
    target.mTvCardNum = null;
    target.mLayoutCreditInfo = null;
    target.mEtCardTime = null;
    target.mEtCardCvv2 = null;
    target.mEtCardPhone = null;
    target.mEtCardCode = null;
    target.mBtnGetCode = null;
    target.mBtnComplete = null;
    target.mTvTipsSign = null;

    // Detaching the listeners drops their references to the target activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
