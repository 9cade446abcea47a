/*
 * Connects a CalendarListAdapter.ViewHolder's day, time and bank-row fields to the matching views
 * inside one inflated row, and clears those fields again when unbind is called.
 */
package com.peltero.wallet.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class CalendarListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CalendarListAdapter.ViewHolder target;

  @UiThread
  public CalendarListAdapter$ViewHolder_ViewBinding(CalendarListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or has another view type, and
    // the quoted field name is used in that error message.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_calendar_list_time, "field 'tvTime'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.item_calendar_list_time_day, "field 'tvDay'", TextView.class);
    target.bankLayout = Utils.findRequiredViewAsType(source, R.id.item_calendar_list_ll, "field 'bankLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarListAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvDay = null;
    target.bankLayout = null;
  }
}
