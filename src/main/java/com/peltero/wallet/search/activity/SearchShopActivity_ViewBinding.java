/*
 * Wires SearchShopActivity to its layout in the same way: views are looked up under the given root
 * (the window's decor view for the one-argument constructor) and typed into the activity's fields.
 * The cancel label, the city label and the delete image each get a debouncing listener that
 * forwards to the shared onViewClicked(View). The raw views of those three are held here so
 * unbind() can detach them. The history hint, list, top description and no-result views are plain
 * fields with no listener. Bind after the content view is set; unbind() may run once.
 */
package com.peltero.wallet.search.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.libwidget.view.ClearEditText;
import com.peltero.wallet.R;

/**
 * Binds the views of SearchShopActivity by id and routes its clickable views to onViewClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 */
public class SearchShopActivity_ViewBinding implements Unbinder {
  private SearchShopActivity target;

  /**
   * Listener owners, held only until unbind() removes their listeners.
   */
  private View tvCancelView;
  private View tvCityView;
  private View imageDeleteView;

  @UiThread
  public SearchShopActivity_ViewBinding(SearchShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchShopActivity_ViewBinding(final SearchShopActivity target, View source) {
    this.target = target;

    View view;
    // The search box is bound first here, unlike on the address screen; the order only decides
    // which missing id is reported first, since the first failed lookup throws.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    tvCancelView = view;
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
    // mImageDelete is both a field and a click source, so the view is found once, cast for the
    // field, and that same view takes the listener.
    view = Utils.findRequiredView(source, R.id.image_delete, "field 'mImageDelete' and method 'onViewClicked'");
    target.mImageDelete = Utils.castView(view, R.id.image_delete, "field 'mImageDelete'", ImageView.class);
    imageDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvHistoryHint = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'mTvHistoryHint'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutTopDesc = Utils.findRequiredViewAsType(source, R.id.layout_top_desc, "field 'mLayoutTopDesc'", RelativeLayout.class);
    target.mTvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mTvNoResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchShopActivity target = this.target;
    // Guards against a second unbind(), which would otherwise write into a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mTvCancel = null;
    target.mTvCity = null;
    target.mImageDelete = null;
    target.mTvHistoryHint = null;
    target.mRecyclerView = null;
    target.mLayoutTopDesc = null;
    target.mTvNoResult = null;

    // Each anonymous listener captures the final target parameter, so removing them stops the
    // views from holding the activity.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    imageDeleteView.setOnClickListener(null);
    imageDeleteView = null;
  }
}
