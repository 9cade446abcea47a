/*
 * Binds and releases the merchant-name text view of an AutoPayAdapter item holder. The constructor
 * looks the view up in the row and stores it on the holder, and unbind clears that reference.
 */
package com.peltero.wallet.autopay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class AutoPayAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AutoPayAdapter.ItemViewHolder target;

  @UiThread
  public AutoPayAdapter$ItemViewHolder_ViewBinding(AutoPayAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.merchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name,
        "field 'merchantName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoPayAdapter.ItemViewHolder target = this.target;
    // Since the first unbind nulls the holder reference, a second call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.merchantName = null;
  }
}
