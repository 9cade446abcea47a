/*
 * Connects the eleven view fields of the PreferentialDayAdapter row holder to views in an inflated
 * row, and clears them on unbind. The constructor finds each view by id under source, casts it to
 * the field's type and assigns it, so every field is set before onBindViewHolder first runs.
 * unbind nulls the same eleven fields and drops its target reference. The holder's
 * ButterKnife.bind call creates one of these per holder.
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

public class PreferentialDayAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. A null here makes a repeated unbind throw
     * IllegalStateException.
     */
    private PreferentialDayAdapter.ViewHolder target;

    @UiThread
    public PreferentialDayAdapter$ViewHolder_ViewBinding(PreferentialDayAdapter.ViewHolder target,
            View source) {
        this.target = target;

        // A missing id, or a view of another class, makes findRequiredViewAsType throw and name
        // the quoted field. Layout mismatches therefore surface when the holder is created.
        target.merchantLogo = Utils.findRequiredViewAsType(source, R.id.item_preferential_day_rcy_logo, "field 'merchantLogo'", ImageView.class);
        target.rushTime = Utils.findRequiredViewAsType(source, R.id.item_preferential_day_rcy_time, "field 'rushTime'", TextView.class);
        target.shopName = Utils.findRequiredViewAsType(source, R.id.item_preferential_day_rcy_shop_name, "field 'shopName'", TextView.class);
        target.classify = Utils.findRequiredViewAsType(source, R.id.item_preferential_day_rcy_classify, "field 'classify'", TextView.class);
        target.shopNum = Utils.findRequiredViewAsType(source, R.id.item_preferential_day_rcy_shop_num, "field 'shopNum'", TextView.class);
        target.bankName = Utils.findRequiredViewAsType(source, R.id.item_preferential_day_rcy_bank_name, "field 'bankName'", TextView.class);
        target.discountTitle = Utils.findRequiredViewAsType(source, R.id.item_preferential_day_rcy_discount_title, "field 'discountTitle'", TextView.class);
        target.distance = Utils.findRequiredViewAsType(source, R.id.item_preferential_day_rcy_distance, "field 'distance'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.item_preferential_day_rcy_status, "field 'status'", TextView.class);
        target.rushIcon = Utils.findRequiredViewAsType(source, R.id.item_preferential_day_rcy_rush_icon, "field 'rushIcon'", ImageView.class);
        target.viewLayout = Utils.findRequiredViewAsType(source, R.id.item_preferential_day_rcy_layout, "field 'viewLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreferentialDayAdapter.ViewHolder target = this.target;
        // Reading target into a local and clearing the field before nulling the views means a
        // second call fails fast instead of touching a released holder.
        if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
        this.target = null;

        target.merchantLogo = null;
        target.rushTime = null;
        target.shopName = null;
        target.classify = null;
        target.shopNum = null;
        target.bankName = null;
        target.discountTitle = null;
        target.distance = null;
        target.status = null;
        target.rushIcon = null;
        target.viewLayout = null;
    }
}
