/*
 * Connects CalendarListActivity's rcy and errorView fields to their layout views and clears them
 * again. The one-argument constructor searches the activity's window decor view, so setContentView
 * must already have run. unbind nulls both fields and may be called only once.
 */
package com.peltero.wallet.merchant.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class CalendarListActivity_ViewBinding implements Unbinder {
  private CalendarListActivity target;

  @UiThread
  public CalendarListActivity_ViewBinding(CalendarListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarListActivity_ViewBinding(CalendarListActivity target, View source) {
    this.target = target;

    // A required lookup: the quoted field name is used only in the error raised when the id is
    // missing or the view has another type.
    target.rcy = Utils.findRequiredViewAsType(source, R.id.calendar_list_recyclerView, "field 'rcy'", RecyclerView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_calendar_list, "field 'errorView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarListActivity target = this.target;
    // The target is dropped before the fields are cleared, so a second unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcy = null;
    target.errorView = null;
  }
}
