/*
 * Binds MapFragment's map view, center marker image, current-location and coupon-check images and
 * the card RecyclerView into fields. Taps on five views (current location, check coupon, list,
 * category and payment) are routed to onViewClicked with the tapped view. Only the two-argument
 * constructor exists, so the caller must pass the root view to search. Views are looked up in
 * constructor order, and the first missing or mistyped one throws, leaving later fields unset.
 * unbind() nulls the five fields and detaches the five listeners, and a second call throws.
 */
package com.peltero.wallet.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.peltero.wallet.R;

/**
 * Binds the views of MapFragment by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 * The fragment binds the view it inflated in onCreateView.
 */
public class MapFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), and the null check there is what rejects a second call.
   */
  private MapFragment target;

  private View imageCurrentLocationView;
  private View imageCheckCouponView;
  private View imageListView;
  private View imageCategoryView;
  private View tvPaymentView;

  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    // MapView is the Baidu map view class; any other view class at this id makes
    // findRequiredViewAsType throw.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.mImageCenterMap = Utils.findRequiredViewAsType(source, R.id.image_center_map, "field 'mImageCenterMap'", ImageView.class);
    // Both a field and a click target: the untyped view gets the listener, and castView
    // type-checks the same view for the field.
    view = Utils.findRequiredView(source, R.id.image_current_location, "field 'mImageCurrentLocation' and method 'onViewClicked'");
    target.mImageCurrentLocation = Utils.castView(view, R.id.image_current_location, "field 'mImageCurrentLocation'", ImageView.class);
    imageCurrentLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_check_coupon, "field 'mImageCheckCoupon' and method 'onViewClicked'");
    target.mImageCheckCoupon = Utils.castView(view, R.id.image_check_coupon, "field 'mImageCheckCoupon'", ImageView.class);
    imageCheckCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerCard = Utils.findRequiredViewAsType(source, R.id.recycler_card, "field 'mRecyclerCard'", RecyclerView.class);
    // The list, category and payment views have no fields on the fragment; their references live
    // only in this binding, for unbind().
    view = Utils.findRequiredView(source, R.id.image_list, "method 'onViewClicked'");
    imageListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_category, "method 'onViewClicked'");
    imageCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_payment, "method 'onViewClicked'");
    tvPaymentView = view;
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
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are cleared first; detaching still works afterwards because it uses the
    // binding's own view references.
    target.mMapView = null;
    target.mImageCenterMap = null;
    target.mImageCurrentLocation = null;
    target.mImageCheckCoupon = null;
    target.mRecyclerCard = null;

    imageCurrentLocationView.setOnClickListener(null);
    imageCurrentLocationView = null;
    imageCheckCouponView.setOnClickListener(null);
    imageCheckCouponView = null;
    imageListView.setOnClickListener(null);
    imageListView = null;
    imageCategoryView.setOnClickListener(null);
    imageCategoryView = null;
    tvPaymentView.setOnClickListener(null);
    tvPaymentView = null;
  }
}
