package com.peltero.wallet.card.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

/**
 * Binds the views of UnBindCardDialog by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 * The dialog binds itself after setContentView, so its views are found in the window.
 */
public class UnBindCardDialog_ViewBinding implements Unbinder {
  private UnBindCardDialog target;

  private View tvCancelView;
  private View tvUnbindView;

  @UiThread
  public UnBindCardDialog_ViewBinding(UnBindCardDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnBindCardDialog_ViewBinding(final UnBindCardDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unbind, "method 'onViewClicked'");
    tvUnbindView = view;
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
    UnBindCardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvUnbindView.setOnClickListener(null);
    tvUnbindView = null;
  }
}
