/*
 * Connects each field of the NearMerchantDetailAdapter row holder to its view in an inflated row,
 * and releases those references again. The constructor looks up eight views by id under source,
 * casts each one to the field's type and stores it on the target. unbind clears the same eight
 * fields and its own target reference. ButterKnife.bind in the holder's constructor creates this
 * binding, so the lookups run once per created holder rather than on every bind.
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

public class NearMerchantDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound. It becomes null once unbind has run, which is how a second unbind is
     * detected.
     */
    private NearMerchantDetailAdapter.ViewHolder target;

    @UiThread
    public NearMerchantDetailAdapter$ViewHolder_ViewBinding(NearMerchantDetailAdapter.ViewHolder target,
            View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from source, naming the quoted field
        // in its message. A layout that lacks any of these ids therefore fails when the holder is
        // created, not at first use.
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
        NearMerchantDetailAdapter.ViewHolder target = this.target;
        if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
        this.target = null;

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
