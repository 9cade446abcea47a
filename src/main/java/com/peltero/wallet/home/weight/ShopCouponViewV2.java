/*
 * Builds a coupon row that shows only bank and description from a DiscountInfo, with the inflated
 * layout fixed at 24 dp high, full width and a 4 dp bottom margin. The data is read once in the
 * constructor.
 */
package com.peltero.wallet.home.weight;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltero.libmodel.coupon.ShopInfo;
import com.peltero.utils.DeviceUtils;
import com.peltero.wallet.R;

public class ShopCouponViewV2 extends LinearLayout {

    private Context mContext;
    private ShopInfo.DiscountInfo mDiscountInfo;

    public ShopCouponViewV2(Context context, ShopInfo.DiscountInfo discountInfo) {
        super(context);
        mContext = context;
        mDiscountInfo = discountInfo;
        init();
    }

    private void init() {
        View contentView = View.inflate(mContext, R.layout.view_coupon_v2, null);
        // LayoutParams here is LinearLayout's, matching this parent; inflating with a null parent
        // drops the layout root's own size, so these params supply it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.dipToPx(mContext, 24));
        lp.setMargins(0, 0, 0, DeviceUtils.dipToPx(mContext, 4));
        contentView.setLayoutParams(lp);

        TextView tvBank = (TextView) contentView.findViewById(R.id.tv_bank_name);
        TextView tvDes = (TextView) contentView.findViewById(R.id.tv_coupon_detail);

        // The bank line is GONE when the info is null or its bank text empty; the description
        // falls back to an empty string.
        if (mDiscountInfo != null && !TextUtils.isEmpty(mDiscountInfo.getDiscountBank())) {
            tvBank.setVisibility(View.VISIBLE);
            tvBank.setText(mDiscountInfo.getDiscountBank());
        } else {
            tvBank.setVisibility(View.GONE);
        }
        tvDes.setText((mDiscountInfo != null && !TextUtils.isEmpty(mDiscountInfo.getDiscountTitle())) ? mDiscountInfo.getDiscountTitle() : "");


        addView(contentView);
    }
}
