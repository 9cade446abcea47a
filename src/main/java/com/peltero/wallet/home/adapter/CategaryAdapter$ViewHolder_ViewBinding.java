/*
 * ButterKnife view binding for CategaryAdapter.ViewHolder. The constructor finds the
 * cb_categary_name CheckBox in the item view and assigns it, and unbind clears that reference.
 */
package com.peltero.wallet.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class CategaryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategaryAdapter.ViewHolder target;

  @UiThread
  public CategaryAdapter$ViewHolder_ViewBinding(CategaryAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a CheckBox.
    target.cbName = Utils.findRequiredViewAsType(source, R.id.cb_categary_name, "field 'cbName'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategaryAdapter.ViewHolder target = this.target;
    // Because target is nulled just below, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbName = null;
  }
}
