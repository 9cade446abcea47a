/*
 * Binds MainActivity's top-bar layout and title into fields and wires seven clickable views. The
 * title and the more, shop-search and location images go to onViewClicked, and the three bottom
 * tabs (pay, discount, me) go to onTabClicked. Each handler receives the tapped view. Listeners
 * are ButterKnife DebouncingOnClickListener instances, which ignore further taps on debounced
 * views until the current click has been handled. The one-argument constructor searches the
 * window's decor view, so the content view must already be set. unbind() clears both fields and
 * detaches all seven listeners, and throws if called twice.
 */
package com.peltero.wallet.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

/**
 * Binds the views of MainActivity by id and routes its clickable views to onViewClicked(), onTabClicked().
 * Every lookup is required: a missing id or a view of another type throws at bind time.
 * unbind() clears the fields and removes the click listeners.
 *
 * onViewClicked is annotated with the literal ids 2131690036, 2131690037, 2131690038 and
 * 2131689501; res/values/public.xml pins title, image_more, image_search_shop and
 * image_location to exactly these values, so they are bound by name here.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each click view is kept here only so unbind() can call setOnClickListener(null) on it; none of
   * these references are handed to the activity.
   */
  private View titleView;
  private View imageMoreView;
  private View imageSearchShopView;
  private View imageLocationView;
  private View mainTabPayView;
  private View mainTabDiscountView;
  private View mainTabMeView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_main_topbar, "field 'mLayoutTopbar'", RelativeLayout.class);
    // The title is both a TextView field and a click target: one untyped lookup serves the
    // listener, and castView checks the type for the field.
    view = Utils.findRequiredView(source, R.id.title, "field 'mTvTitle' and method 'onViewClicked'");
    target.mTvTitle = Utils.castView(view, R.id.title, "field 'mTvTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_more, "method 'onViewClicked'");
    imageMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_search_shop, "method 'onViewClicked'");
    imageSearchShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_location, "method 'onViewClicked'");
    imageLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three tabs share onTabClicked rather than onViewClicked, and the view passed in is the
    // only thing identifying which tab was tapped.
    view = Utils.findRequiredView(source, R.id.main_tab_pay, "method 'onTabClicked'");
    mainTabPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_discount, "method 'onTabClicked'");
    mainTabDiscountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_me, "method 'onTabClicked'");
    mainTabMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these two fields were assigned in the constructor; the other views were never stored on
    // the activity, so nothing else there needs clearing.
    target.mLayoutTopbar = null;
    target.mTvTitle = null;

    titleView.setOnClickListener(null);
    titleView = null;
    imageMoreView.setOnClickListener(null);
    imageMoreView = null;
    imageSearchShopView.setOnClickListener(null);
    imageSearchShopView = null;
    imageLocationView.setOnClickListener(null);
    imageLocationView = null;
    mainTabPayView.setOnClickListener(null);
    mainTabPayView = null;
    mainTabDiscountView.setOnClickListener(null);
    mainTabDiscountView = null;
    mainTabMeView.setOnClickListener(null);
    mainTabMeView = null;
  }
}
