/*
 * Connects each of the eight views in a MerchantDetailAdapter row to its field in
 * MerchantDetailAdapter.ViewHolder: the clickable layout, the logo, and the texts for shop name,
 * category, discount count, bank, discount title and distance. unbind sets every one of them back
 * to null.
 */
package com.peltero.wallet.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltero.wallet.R;

public class MerchantDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MerchantDetailAdapter.ViewHolder target;

  @UiThread
  public MerchantDetailAdapter$ViewHolder_ViewBinding(MerchantDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws right away if its id is missing from the row or is not the expected view
    // type. So a layout that lacks one of these views fails when the holder is made, not later
    // when the row is bound.
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.item_merchant_detail_rcy_layout, "field 'viewLayout'", RelativeLayout.class);
    target.merchantLogo = Utils.findRequiredViewAsType(source, R.id.item_merchant_detail_rcy_logo, "field 'merchantLogo'", ImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.item_merchant_detail_rcy_shop_name, "field 'shopName'", TextView.class);
    target.classify = Utils.findRequiredViewAsType(source, R.id.item_merchant_detail_rcy_classify, "field 'classify'", TextView.class);
    target.discountNum = Utils.findRequiredViewAsType(source, R.id.item_merchant_detail_rcy_discount_num, "field 'discountNum'", TextView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.item_merchant_detail_rcy_bank_name, "field 'bankName'", TextView.class);
    target.discountTitle = Utils.findRequiredViewAsType(source, R.id.item_merchant_detail_rcy_discount_title, "field 'discountTitle'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.item_merchant_detail_rcy_distance, "field 'distance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantDetailAdapter.ViewHolder target = this.target;
    // A second call fails here, because target is nulled on the first call. This makes each
    // binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the views, so the views can be freed
    // after unbinding.
    target.viewLayout = null;
    target.merchantLogo = null;
    target.shopName = null;
    target.classify = null;
    target.discountNum = null;
    target.bankName = null;
    target.discountTitle = null;
    target.distance = null;
  }
}
