/*
 * Fills and clears the two views of the bind-success screen. The one-argument constructor searches
 * the window's decor view, so the content view must already be set. Each view must exist with the
 * expected type, or the lookup throws.
 */
package com.peltero.wallet.card.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class BindCardSuccessActivity_ViewBinding implements Unbinder {
  private BindCardSuccessActivity target;

  @UiThread
  public BindCardSuccessActivity_ViewBinding(BindCardSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindCardSuccessActivity_ViewBinding(BindCardSuccessActivity target, View source) {
    this.target = target;

    target.mTvSuccessTip = Utils.findRequiredViewAsType(source, R.id.tv_success_tips, "field 'mTvSuccessTip'", TextView.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'mBtnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindCardSuccessActivity target = this.target;
    // Because the target is cleared before the fields, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSuccessTip = null;
    target.mBtnOk = null;
  }
}
