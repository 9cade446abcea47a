/*
 * Binds three clickable text views, tv_scan, tv_pay and tv_order, plus a ViewPager into
 * PayFragment. Each text view is found once, cast into its fragment field, remembered privately
 * for unbind(), and then given a debouncing listener that calls onViewClicked. The ViewPager is
 * only stored. unbind() nulls the four fragment fields before removing the three listeners, and it
 * refuses to run twice.
 */
package com.peltero.wallet.home.fragment;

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
 * Binds the views of PayFragment by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 * The fragment binds the view it inflated in onCreateView.
 */
public class PayFragment_ViewBinding implements Unbinder {
  private PayFragment target;

  private View tvScanView;
  private View tvPayView;
  private View tvOrderView;

  @UiThread
  public PayFragment_ViewBinding(final PayFragment target, View source) {
    this.target = target;

    View view;
    // Lookups follow the constructor's order. A missing tv_scan throws before any listener exists,
    // while a missing viewPager throws after all three listeners are attached.
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'mTvScan' and method 'onViewClicked'");
    target.mTvScan = Utils.castView(view, R.id.tv_scan, "field 'mTvScan'", TextView.class);
    tvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onViewClicked'");
    target.mTvPay = Utils.castView(view, R.id.tv_pay, "field 'mTvPay'", TextView.class);
    tvPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order, "field 'mTvOrder' and method 'onViewClicked'");
    target.mTvOrder = Utils.castView(view, R.id.tv_order, "field 'mTvOrder'", TextView.class);
    tvOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeat call stops at the guard above rather than hitting null
    // view fields.
    this.target = null;

    target.mTvScan = null;
    target.mTvPay = null;
    target.mTvOrder = null;
    target.mViewPager = null;

    // The private copies still hold the views here, because only the fragment's fields were
    // cleared above.
    tvScanView.setOnClickListener(null);
    tvScanView = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
    tvOrderView.setOnClickListener(null);
    tvOrderView = null;
  }
}
