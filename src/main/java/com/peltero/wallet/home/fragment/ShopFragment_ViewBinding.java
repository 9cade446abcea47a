/*
 * Binds a RelativeLayout container, four CheckBoxes, an XRecyclerView, an empty-state layout and
 * its TextView into ShopFragment's fields. Only image_to_map is clickable, and it has no fragment
 * field, so the private imageToMapView is the sole reference unbind() can use to detach its
 * listener. The eight field lookups run before the click binding, so a layout missing any of them
 * fails before any listener is set.
 */
package com.peltero.wallet.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.xrecyclerview.XRecyclerView;
import com.peltero.wallet.R;

/**
 * Binds the views of ShopFragment by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 * The fragment binds the view it inflated in onCreateView.
 */
public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  private View imageToMapView;

  @UiThread
  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    View view;
    target.mRootFilterTop = Utils.findRequiredViewAsType(source, R.id.root_filter, "field 'mRootFilterTop'", RelativeLayout.class);
    target.mCbFilterDistanceTop = Utils.findRequiredViewAsType(source, R.id.cb_filter_diatance, "field 'mCbFilterDistanceTop'", CheckBox.class);
    target.mCbFilterCouponTop = Utils.findRequiredViewAsType(source, R.id.cb_filter_coupon, "field 'mCbFilterCouponTop'", CheckBox.class);
    target.mCbFilterFoodTop = Utils.findRequiredViewAsType(source, R.id.cb_filter_food, "field 'mCbFilterFoodTop'", CheckBox.class);
    target.mCbFilterBankTop = Utils.findRequiredViewAsType(source, R.id.cb_filter_bank, "field 'mCbFilterBankTop'", CheckBox.class);
    // The layout's recyclerView id must hold an XRecyclerView. A plain RecyclerView under that id
    // fails the type check in findRequiredViewAsType.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_to_map, "method 'onViewClicked'");
    imageToMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The map image takes the shared onViewClicked path, and the fragment receives the clicked
        // view as p0.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFragment target = this.target;
    // A second unbind() throws here, because the first call set target to null before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootFilterTop = null;
    target.mCbFilterDistanceTop = null;
    target.mCbFilterCouponTop = null;
    target.mCbFilterFoodTop = null;
    target.mCbFilterBankTop = null;
    target.mRecyclerView = null;
    target.mLayoutEmpty = null;
    target.mTvEmpty = null;

    // Detaching the listener drops the ShopFragment reference captured by the anonymous
    // DebouncingOnClickListener.
    imageToMapView.setOnClickListener(null);
    imageToMapView = null;
  }
}
