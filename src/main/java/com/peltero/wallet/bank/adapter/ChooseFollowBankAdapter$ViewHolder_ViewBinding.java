/*
 * Binds and releases the three views of one row in the bank-choice list. The constructor finds
 * each view by id under the row's root view and stores it on the holder. ButterKnife's required
 * lookup throws if a view is missing or has the wrong type.
 */
package com.peltero.wallet.bank.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class ChooseFollowBankAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseFollowBankAdapter.ViewHolder target;

  @UiThread
  public ChooseFollowBankAdapter$ViewHolder_ViewBinding(ChooseFollowBankAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivBankIcon = Utils.findRequiredViewAsType(source, R.id.item_calendar_list_bank_icon, "field 'ivBankIcon'", ImageView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.item_calendar_list_bank_name, "field 'tvBankName'", TextView.class);
    target.tvViewLayout = Utils.findRequiredViewAsType(source, R.id.item_calendar_list_bank_layout, "field 'tvViewLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseFollowBankAdapter.ViewHolder target = this.target;
    // The holder reference is cleared before the fields are nulled, so a second unbind call fails
    // here instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBankIcon = null;
    target.tvBankName = null;
    target.tvViewLayout = null;
  }
}
