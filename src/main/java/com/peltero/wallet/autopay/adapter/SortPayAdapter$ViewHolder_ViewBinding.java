/*
 * Binds the card-name text and the move-up and move-down arrow images of a SortPayAdapter row onto
 * its holder, and unbind nulls all three references. Each lookup is required, so a row layout
 * lacking one of these ids makes the constructor fail.
 */
package com.peltero.wallet.autopay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class SortPayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SortPayAdapter.ViewHolder target;

  @UiThread
  public SortPayAdapter$ViewHolder_ViewBinding(SortPayAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvPayCardName = Utils.findRequiredViewAsType(source, R.id.tv_pay_card_name, "field 'tvPayCardName'", TextView.class);
    target.imageMoveUp = Utils.findRequiredViewAsType(source, R.id.image_move_up, "field 'imageMoveUp'", ImageView.class);
    target.imageMoveDown = Utils.findRequiredViewAsType(source, R.id.image_move_down, "field 'imageMoveDown'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortPayAdapter.ViewHolder target = this.target;
    // Clearing the target first makes a second unbind call throw instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPayCardName = null;
    target.imageMoveUp = null;
    target.imageMoveDown = null;
  }
}
