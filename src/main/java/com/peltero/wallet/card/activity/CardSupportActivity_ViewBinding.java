package com.peltero.wallet.card.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

/**
 * Binds the views of CardSupportActivity by id.
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields.
 */
public class CardSupportActivity_ViewBinding implements Unbinder {
  private CardSupportActivity target;

  @UiThread
  public CardSupportActivity_ViewBinding(CardSupportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardSupportActivity_ViewBinding(CardSupportActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardSupportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
