/*
 * Binds four views of a ReceiveBenefitActivity to its fields and clears them again.
 * Utils.findRequiredViewAsType throws an exception naming the field when an id is missing or its
 * view has the wrong type. unbind nulls the fields and may run only once per binding.
 */
package com.peltero.wallet.merchant.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class ReceiveBenefitActivity_ViewBinding implements Unbinder {
  private ReceiveBenefitActivity target;

  @UiThread
  public ReceiveBenefitActivity_ViewBinding(ReceiveBenefitActivity target) {
    // Uses the window's decor view as the search root, so the four ids may sit anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveBenefitActivity_ViewBinding(ReceiveBenefitActivity target, View source) {
    this.target = target;

    target.tvBuyMethod = Utils.findRequiredViewAsType(source, R.id.activity_receive_benefit_buyMethod, "field 'tvBuyMethod'", TextView.class);
    target.tvDiscountDetail = Utils.findRequiredViewAsType(source, R.id.activity_receive_benefit_discountdetail, "field 'tvDiscountDetail'", TextView.class);
    target.mLayoutLoadUrl = Utils.findRequiredViewAsType(source, R.id.layout_download_url, "field 'mLayoutLoadUrl'", LinearLayout.class);
    target.mTvLoadApp = Utils.findRequiredViewAsType(source, R.id.tv_app_download_url, "field 'mTvLoadApp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveBenefitActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBuyMethod = null;
    target.tvDiscountDetail = null;
    target.mLayoutLoadUrl = null;
    target.mTvLoadApp = null;
  }
}
