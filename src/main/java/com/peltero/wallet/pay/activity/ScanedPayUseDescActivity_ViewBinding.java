/*
 * Binds the single TextView of ScanedPayUseDescActivity and clears it on unbind, which may run
 * only once.
 */
package com.peltero.wallet.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class ScanedPayUseDescActivity_ViewBinding implements Unbinder {
  private ScanedPayUseDescActivity target;

  @UiThread
  public ScanedPayUseDescActivity_ViewBinding(ScanedPayUseDescActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanedPayUseDescActivity_ViewBinding(ScanedPayUseDescActivity target, View source) {
    this.target = target;

    // Fails with the description in its message if tv_scaned_desc is missing from the layout or is
    // not a TextView.
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_scaned_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanedPayUseDescActivity target = this.target;
    // A second unbind throws instead of quietly clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc = null;
  }
}
