/*
 * Binds MerchantDetailActivity's list and parent layout fields to views found under a root view,
 * by default the activity window's decor view, and nulls them on unbind. The required lookups fail
 * unless the layout is already set and holds both ids. The target reference is dropped before the
 * fields are cleared, so a second unbind call throws.
 */
package com.peltero.wallet.merchant.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;
import com.peltero.xrecyclerview.XRecyclerView;

public class MerchantDetailActivity_ViewBinding implements Unbinder {
  private MerchantDetailActivity target;

  @UiThread
  public MerchantDetailActivity_ViewBinding(MerchantDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MerchantDetailActivity_ViewBinding(MerchantDetailActivity target, View source) {
    this.target = target;

    // The view with this id must be an XRecyclerView, not a plain RecyclerView, for the typed
    // lookup to succeed.
    target.mRcyMerchantList = Utils.findRequiredViewAsType(source, R.id.merchant_detail_xrecyclerView, "field 'mRcyMerchantList'", XRecyclerView.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.merchant_detail_layout, "field 'parentView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcyMerchantList = null;
    target.parentView = null;
  }
}
