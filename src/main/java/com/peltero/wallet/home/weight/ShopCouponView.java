/*
 * Builds a row for one discount: it inflates the coupon layout, fills bank, type and description
 * from the DiscountInfo, and adds the result as its only child. The data is read once in the
 * constructor, so showing different data needs a new view.
 */
package com.peltero.wallet.home.weight;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltero.libmodel.coupon.ShopInfo;
import com.peltero.wallet.R;

public class ShopCouponView extends LinearLayout {
    private Context mContext;
    private ShopInfo.DiscountInfo mDiscountInfo;

    public ShopCouponView(Context context, ShopInfo.DiscountInfo discountInfo) {
        super(context);
        mContext = context;
        mDiscountInfo = discountInfo;
        init();
    }

    private void init() {
        View contentView = View.inflate(mContext, R.layout.view_coupon, null);

        TextView tvBank = (TextView) contentView.findViewById(R.id.tv_bank);
        TextView tvCouponType = (TextView) contentView.findViewById(R.id.tv_coupon_type);
        TextView tvDes = (TextView) contentView.findViewById(R.id.tv_coupon_des);

        // The bank and type lines are GONE when the info is null or that text is empty, so they
        // take no space.
        if (mDiscountInfo != null && !TextUtils.isEmpty(mDiscountInfo.getDiscountBank())) {
            tvBank.setVisibility(View.VISIBLE);
            tvBank.setText(mDiscountInfo.getDiscountBank());
        } else {
            tvBank.setVisibility(View.GONE);
        }

        if (mDiscountInfo != null && !TextUtils.isEmpty(mDiscountInfo.getDiscountType())) {
            tvCouponType.setVisibility(View.VISIBLE);
            tvCouponType.setText(mDiscountInfo.getDiscountType());
        } else {
            tvCouponType.setVisibility(View.GONE);
        }

        // The description stays visible and shows an empty string in the same cases.
        tvDes.setText((mDiscountInfo != null && !TextUtils.isEmpty(mDiscountInfo.getDiscountTitle())) ? mDiscountInfo.getDiscountTitle() : "");


        addView(contentView);
    }
}
