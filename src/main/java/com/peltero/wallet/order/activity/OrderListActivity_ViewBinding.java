/*
 * Binds two clickable text views, tv_unPay and tv_payed, and a ViewPager from OrderListActivity's
 * window. Both text views are cast into activity fields and also kept privately, so unbind() can
 * remove their debouncing listeners after the fields are nulled. A click on either goes to
 * onViewClicked with the tapped view.
 */
package com.peltero.wallet.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

/**
 * Binds the views of OrderListActivity by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 */
public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  private View tvUnPayView;
  private View tvPayedView;

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target) {
    // Uses the decor view, so this constructor works only after setContentView has installed the
    // layout holding these ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_unPay, "field 'mTvUnpay' and method 'onViewClicked'");
    target.mTvUnpay = Utils.castView(view, R.id.tv_unPay, "field 'mTvUnpay'", TextView.class);
    tvUnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_payed, "field 'mTvPayed' and method 'onViewClicked'");
    target.mTvPayed = Utils.castView(view, R.id.tv_payed, "field 'mTvPayed'", TextView.class);
    tvPayedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ViewPager gets no listener. Because it is bound last, a missing viewPager id throws
    // after both text listeners are attached.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListActivity target = this.target;
    // A second unbind() stops here, because the first one nulled target before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUnpay = null;
    target.mTvPayed = null;
    target.mViewPager = null;

    tvUnPayView.setOnClickListener(null);
    tvUnPayView = null;
    tvPayedView.setOnClickListener(null);
    tvPayedView = null;
  }
}
