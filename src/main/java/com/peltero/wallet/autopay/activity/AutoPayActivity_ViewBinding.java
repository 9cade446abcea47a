package com.peltero.wallet.autopay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

/**
 * Binds the views of AutoPayActivity by id.
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields.
 */
public class AutoPayActivity_ViewBinding implements Unbinder {
  private AutoPayActivity target;

  @UiThread
  public AutoPayActivity_ViewBinding(AutoPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoPayActivity_ViewBinding(AutoPayActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLayoutEmpty = null;
  }
}
