package com.peltero.wallet.pay.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

/**
 * Binds the views of ScanedPayMoreDialog by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 * The dialog binds itself after setContentView, so its views are found in the window.
 */
public class ScanedPayMoreDialog_ViewBinding implements Unbinder {
  private ScanedPayMoreDialog target;

  private View tvDescripitionView;
  private View tvStopView;
  private View tvCancelView;

  @UiThread
  public ScanedPayMoreDialog_ViewBinding(ScanedPayMoreDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanedPayMoreDialog_ViewBinding(final ScanedPayMoreDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_descripition, "field 'mTvDescription' and method 'onViewClicked'");
    target.mTvDescription = Utils.castView(view, R.id.tv_descripition, "field 'mTvDescription'", TextView.class);
    tvDescripitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stop, "field 'mTvStop' and method 'onViewClicked'");
    target.mTvStop = Utils.castView(view, R.id.tv_stop, "field 'mTvStop'", TextView.class);
    tvStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    tvCancelView = view;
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
    ScanedPayMoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDescription = null;
    target.mTvStop = null;
    target.mTvCancel = null;

    tvDescripitionView.setOnClickListener(null);
    tvDescripitionView = null;
    tvStopView.setOnClickListener(null);
    tvStopView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
