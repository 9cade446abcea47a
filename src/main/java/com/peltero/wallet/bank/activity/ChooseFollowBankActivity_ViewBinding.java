/*
 * Binds the activity's three view fields by id and clears them again. The one-argument constructor
 * searches the window's decor view. Each lookup is required, so a layout lacking one of the ids
 * fails while binding. unbind nulls the fields and may run only once, since a second call finds
 * target already cleared and throws.
 */
package com.peltero.wallet.bank.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class ChooseFollowBankActivity_ViewBinding implements Unbinder {
  private ChooseFollowBankActivity target;

  @UiThread
  public ChooseFollowBankActivity_ViewBinding(ChooseFollowBankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseFollowBankActivity_ViewBinding(ChooseFollowBankActivity target, View source) {
    this.target = target;

    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.choose_follow_bank_no_follow_tv, "field 'tvNoData'", TextView.class);
    target.followedRcy = Utils.findRequiredViewAsType(source, R.id.choose_follow_bank_followed_rcy, "field 'followedRcy'", RecyclerView.class);
    target.noFollowRcy = Utils.findRequiredViewAsType(source, R.id.choose_follow_bank_all_rcy, "field 'noFollowRcy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseFollowBankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call is caught by the check above.
    this.target = null;

    target.tvNoData = null;
    target.followedRcy = null;
    target.noFollowRcy = null;
  }
}
