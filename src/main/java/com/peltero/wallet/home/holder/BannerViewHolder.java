/*
 * Builds one banner page view and fills its image from a BannerInfo's photo URL. createView must
 * run before UpdateUI, because UpdateUI draws into the image view that createView looks up.
 */
package com.peltero.wallet.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.peltero.libmodel.coupon.BannerInfo;
import com.peltero.libwidget.banner.Holder;
import com.peltero.utils.ImageLoaderUtils;
import com.peltero.wallet.R;

/**
 * 优惠 轮播
 */
public class BannerViewHolder implements Holder<BannerInfo> {
    private ImageView mImageView;
    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.item_banner_list, null);
        mImageView = view.findViewById(R.id.image_banner);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerInfo data) {
        // A null item leaves the image view unchanged.
        if (data != null) {
            ImageLoaderUtils.showThumImg(context, data.getPhotoUrl(), mImageView);
        }
    }
}
