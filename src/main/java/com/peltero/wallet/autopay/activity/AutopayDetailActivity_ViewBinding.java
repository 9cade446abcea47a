/*
 * Constructed by ButterKnife once AutopayDetailActivity has its layout. It writes eight TextView
 * fields into the activity and attaches listeners to three of them. The view objects behind those
 * three listeners are kept here, so that unbind can detach them after the activity fields are
 * nulled.
 */
package com.peltero.wallet.autopay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

/**
 * Binds the views of AutopayDetailActivity by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 */
public class AutopayDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check in unbind relies on it.
   */
  private AutopayDetailActivity target;

  /**
   * References kept only to detach the click listeners in unbind.
   */
  private View tvPayChangeView;
  private View tvAutoRuleView;
  private View tvCloseAutopayView;

  @UiThread
  public AutopayDetailActivity_ViewBinding(AutopayDetailActivity target) {
    // The window decor view is searched, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutopayDetailActivity_ViewBinding(final AutopayDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'mTvMerchantName'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    // The view is found once, then cast for the field and given the listener, so the field and the
    // clickable view are the same object.
    view = Utils.findRequiredView(source, R.id.tv_pay_change, "field 'mTvPayChange' and method 'onViewClicked'");
    target.mTvPayChange = Utils.castView(view, R.id.tv_pay_change, "field 'mTvPayChange'", TextView.class);
    tvPayChangeView = view;
    // DebouncingOnClickListener drops clicks that arrive on the heels of an earlier one, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'mTvPayType'", TextView.class);
    // Field mTvRule is bound to id tv_auto_rule; the names differ, and the lookup goes by id.
    view = Utils.findRequiredView(source, R.id.tv_auto_rule, "field 'mTvRule' and method 'onViewClicked'");
    target.mTvRule = Utils.castView(view, R.id.tv_auto_rule, "field 'mTvRule'", TextView.class);
    tvAutoRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close_autopay, "field 'mTvClosePay' and method 'onViewClicked'");
    target.mTvClosePay = Utils.castView(view, R.id.tv_close_autopay, "field 'mTvClosePay'", TextView.class);
    tvCloseAutopayView = view;
    // All three clickable views call the same onViewClicked, which receives the clicked view.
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
    AutopayDetailActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMerchantName = null;
    target.mTvStatus = null;
    target.mTvDate = null;
    target.mTvAmount = null;
    target.mTvPayChange = null;
    target.mTvPayType = null;
    target.mTvRule = null;
    target.mTvClosePay = null;

    // Clearing the listeners drops the anonymous classes' references to the activity.
    tvPayChangeView.setOnClickListener(null);
    tvPayChangeView = null;
    tvAutoRuleView.setOnClickListener(null);
    tvAutoRuleView = null;
    tvCloseAutopayView.setOnClickListener(null);
    tvCloseAutopayView = null;
  }
}
