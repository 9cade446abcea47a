/*
 * Assigns PreferentialDayActivity's recyclerView and errorView from views under a root view, by
 * default the activity window's decor view, and clears both on unbind. Binding must come after the
 * content view is set, or the required lookups fail. unbind throws if called twice, because the
 * first call drops the target.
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

public class PreferentialDayActivity_ViewBinding implements Unbinder {
  private PreferentialDayActivity target;

  @UiThread
  public PreferentialDayActivity_ViewBinding(PreferentialDayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreferentialDayActivity_ViewBinding(PreferentialDayActivity target, View source) {
    this.target = target;

    // The list must be an XRecyclerView, since the activity relies on its refresh and load-more
    // callbacks.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_preferential_day, "field 'recyclerView'", XRecyclerView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_preferential_day, "field 'errorView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreferentialDayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.errorView = null;
  }
}
