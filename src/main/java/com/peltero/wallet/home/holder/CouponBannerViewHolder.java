/*
 * Fills one coupon-wallet banner page by loading the item's photo URL into the image. It shows a
 * bank-restriction label only when the redirect type is 1. createView looks up both child views,
 * so it must run before UpdateUI.
 */
package com.peltero.wallet.home.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltero.libmodel.coupon.BannerInfo;
import com.peltero.libwidget.banner.Holder;
import com.peltero.utils.ImageLoaderUtils;
import com.peltero.wallet.R;

/**
 * 券包轮播栏
 */

public class CouponBannerViewHolder implements Holder<BannerInfo> {
    private ImageView mImageView;
    private TextView mTvBankName;
    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.item_coupon_banner, null);
        mImageView = view.findViewById(R.id.image);
        mTvBankName = view.findViewById(R.id.tv_bank);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerInfo data) {
        // Skips the update for a null item, a null context or a finishing Activity, so no image
        // load starts for a screen that is closing.
        if (data == null || context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        ImageLoaderUtils.showThumImg(context, data.getPhotoUrl(), mImageView);
        //根据跳转类型及参数信息判断是否展示 仅限某银行信息
        if (data.getRedirectType() == 1) {
            mTvBankName.setVisibility(View.VISIBLE);
            // For redirect type 1 with no parameter map or an empty bank name, the label stays
            // visible but blank; otherwise it reads "*仅限" followed by the bank name.
            if (data.getParamMap() == null || TextUtils.isEmpty(data.getParamMap().getBankName())) {
                mTvBankName.setText("");
            } else {
                mTvBankName.setText("*仅限"+data.getParamMap().getBankName());
            }
        } else {
            // Any other redirect type removes the label from the layout entirely.
            mTvBankName.setVisibility(View.GONE);
        }
    }
}
