/*
 * Inflates the layout for a chosen shop's marker once and exposes its logo image and coupon-count
 * text. Callers fill these in before using the root view.
 */
package com.peltero.wallet.home.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltero.wallet.R;

/**
 * 被选中的店铺Marker
 */

public class MarkerChoosedHolder {
    private View markerView;
    private ImageView imageView;
    private TextView tvCouponNum;

    public MarkerChoosedHolder(Activity context){
        markerView = View.inflate(context, R.layout.layout_marker_choosed, null);
        imageView = markerView.findViewById(R.id.image_shoplogo);
        tvCouponNum = markerView.findViewById(R.id.tv_coupon);
        // Tags the root view with this holder, so code holding only the view can get back to its
        // child views.
        markerView.setTag(this);
    }

    public View getMarkerView() {
        return markerView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTvCouponNum() {
        return tvCouponNum;
    }
}
