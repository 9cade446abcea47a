/*
 * Finds five views in the fragment's layout: a RecyclerView, an order-total text, two image views
 * that are both stored and clickable, and an empty-state layout. The two images are stored into
 * the fragment and also kept in private fields, so unbind() can still detach their listeners after
 * the fragment's fields are nulled. A click on either image goes to the fragment's onViewClicked
 * with the tapped view.
 */
package com.peltero.wallet.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

/**
 * Binds the views of MemberPayFragment by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 * The fragment binds the view it inflated in onCreateView.
 */
public class MemberPayFragment_ViewBinding implements Unbinder {
  private MemberPayFragment target;

  private View imageLastOrderView;
  private View imageNextOrderView;

  @UiThread
  public MemberPayFragment_ViewBinding(final MemberPayFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvOrderTotal = Utils.findRequiredViewAsType(source, R.id.tv_order_total, "field 'mTvOrderTotal'", TextView.class);
    // One lookup serves both the field and the click binding. castView then checks the type and
    // throws with the 'mImageLastOrder' description if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.image_last_order, "field 'mImageLastOrder' and method 'onViewClicked'");
    target.mImageLastOrder = Utils.castView(view, R.id.image_last_order, "field 'mImageLastOrder'", ImageView.class);
    imageLastOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_next_order, "field 'mImageNextOrder' and method 'onViewClicked'");
    target.mImageNextOrder = Utils.castView(view, R.id.image_next_order, "field 'mImageNextOrder'", ImageView.class);
    imageNextOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This lookup runs last, so a layout lacking layout_empty throws only after both image
    // listeners are attached.
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberPayFragment target = this.target;
    // Guards against a second unbind(), because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvOrderTotal = null;
    target.mImageLastOrder = null;
    target.mImageNextOrder = null;
    target.mLayoutEmpty = null;

    imageLastOrderView.setOnClickListener(null);
    imageLastOrderView = null;
    imageNextOrderView.setOnClickListener(null);
    imageNextOrderView = null;
  }
}
