/*
 * Wires SearchAddressActivity to its layout: the one-argument constructor uses the window's decor
 * view as the root, and the two-argument one looks up each id under that root and stores the typed
 * view in the activity's field. For the cancel label, the city label and the current-location row,
 * it also keeps the raw view so unbind() can detach that view's listener. All three clickable
 * views share the one onViewClicked(View) callback, so the activity tells them apart by the view
 * passed in. Build it after the content view is set, and call unbind() once.
 */
package com.peltero.wallet.search.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.libwidget.view.ClearEditText;
import com.peltero.wallet.R;

/**
 * Binds the views of SearchAddressActivity by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 */
public class SearchAddressActivity_ViewBinding implements Unbinder {
  private SearchAddressActivity target;

  /**
   * Kept so unbind() can remove the listeners; layout_current_location has no activity field, so
   * this is the only reference to it.
   */
  private View tvCancelView;
  private View tvCityView;
  private View layoutCurrentLocationView;

  @UiThread
  public SearchAddressActivity_ViewBinding(SearchAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAddressActivity_ViewBinding(final SearchAddressActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    tvCancelView = view;
    // ButterKnife's debouncing listener ignores a tap that arrives before the main thread has run
    // again after a handled one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'mTvCity' and method 'onViewClicked'");
    target.mTvCity = Utils.castView(view, R.id.tv_city, "field 'mTvCity'", TextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvCurrentAddress = Utils.findRequiredViewAsType(source, R.id.tv_current_address, "field 'mTvCurrentAddress'", TextView.class);
    // Only a click target: the description names just the method, and the view is neither cast nor
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.layout_current_location, "method 'onViewClicked'");
    layoutCurrentLocationView = view;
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
    SearchAddressActivity target = this.target;
    // A second call stops here instead of writing to a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCancel = null;
    target.mTvCity = null;
    target.mEtSearch = null;
    target.mRecyclerView = null;
    target.mTvCurrentAddress = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    layoutCurrentLocationView.setOnClickListener(null);
    layoutCurrentLocationView = null;
  }
}
