package com.peltero.wallet.autopay.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

/**
 * Binds the views of SortPayDialog by id.
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields.
 * The dialog binds itself after setContentView, so its views are found in the window.
 */
public class SortPayDialog_ViewBinding implements Unbinder {
  private SortPayDialog target;

  @UiThread
  public SortPayDialog_ViewBinding(SortPayDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SortPayDialog_ViewBinding(SortPayDialog target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortPayDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
