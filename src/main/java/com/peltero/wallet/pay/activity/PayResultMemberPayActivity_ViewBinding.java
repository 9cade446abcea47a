/*
 * Connects PayResultMemberPayActivity's annotated fields and click handler to its layout views.
 * The one-argument constructor searches the activity window's decor view. The lookups fill the
 * four text fields, and the complete button gets a debounced listener that calls the activity's
 * onClick. unbind reverses this once, clearing the fields and removing the listener.
 */
package com.peltero.wallet.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class PayResultMemberPayActivity_ViewBinding implements Unbinder {
  private PayResultMemberPayActivity target;

  /**
   * Kept so that unbind can remove the click listener set here.
   */
  private View btnCompleteView;

  @UiThread
  public PayResultMemberPayActivity_ViewBinding(PayResultMemberPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayResultMemberPayActivity_ViewBinding(final PayResultMemberPayActivity target, View source) {
    this.target = target;

    View view;
    target.mTvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'mTvOrderAmount'", TextView.class);
    target.mTvNeedVerfyTips = Utils.findRequiredViewAsType(source, R.id.tv_need_verfy_tips, "field 'mTvNeedVerfyTips'", TextView.class);
    target.mTvTips1 = Utils.findRequiredViewAsType(source, R.id.tv_tips1, "field 'mTvTips1'", TextView.class);
    target.mTvTips2 = Utils.findRequiredViewAsType(source, R.id.tv_tips2, "field 'mTvTips2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onClick'");
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultMemberPayActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call sees the binding as already
    // released.
    this.target = null;

    target.mTvOrderAmount = null;
    target.mTvNeedVerfyTips = null;
    target.mTvTips1 = null;
    target.mTvTips2 = null;

    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
