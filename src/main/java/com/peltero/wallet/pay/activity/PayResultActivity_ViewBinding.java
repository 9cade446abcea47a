/*
 * Wires PayResultActivity's views from a root view. The two-argument constructor looks up the
 * complete button, hooks its debounced click to onClick(), then fills the card, tips, amount,
 * divider and amount-row fields. The one-argument constructor uses the activity window's decor
 * view as the root. unbind() nulls every field it set and detaches the button listener. It may run
 * only once, because a second call finds target null and throws.
 */
package com.peltero.wallet.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

/**
 * Binds the views of PayResultActivity by id and routes its clickable views to onClick().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 */
public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  /**
   * Held apart from the mBtnComplete field so that unbind() can still remove the listener after
   * that field has been cleared.
   */
  private View btnCompleteView;

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method; it becomes the message of the exception
    // thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onClick'");
    target.mBtnComplete = Utils.castView(view, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
    btnCompleteView = view;
    // The debouncing listener ignores a click that arrives before its reset has run, so a quick
    // double tap calls onClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // A view of another type under this id fails the type check here, at bind time rather than on
    // first use.
    target.mTvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'mTvCard'", TextView.class);
    target.mTvNeedVerfyTips = Utils.findRequiredViewAsType(source, R.id.tv_need_verfy_tips, "field 'mTvNeedVerfyTips'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mTvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'mTvPayAmount'", TextView.class);
    // mDivider is fetched as a plain View, so no type check applies to it.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mTvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'mTvOrderAmount'", TextView.class);
    target.mLayoutOrderAmount = Utils.findRequiredViewAsType(source, R.id.layout_order_amount, "field 'mLayoutOrderAmount'", RelativeLayout.class);
    target.mTvTickerAmount = Utils.findRequiredViewAsType(source, R.id.tv_ticker_amount, "field 'mTvTickerAmount'", TextView.class);
    target.mLayoutTickerAmount = Utils.findRequiredViewAsType(source, R.id.layout_ticker_amount, "field 'mLayoutTickerAmount'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultActivity target = this.target;
    // A second unbind() throws here instead of silently running again on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnComplete = null;
    target.mTvCard = null;
    target.mTvNeedVerfyTips = null;
    target.mTvTips = null;
    target.mTvPayAmount = null;
    target.mDivider = null;
    target.mTvOrderAmount = null;
    target.mLayoutOrderAmount = null;
    target.mTvTickerAmount = null;
    target.mLayoutTickerAmount = null;

    // The anonymous listener captures target, so removing it also drops that reference from the
    // button.
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
