/*
 * Inflates the plain shop-marker layout and exposes its marker image and coupon text for callers
 * to fill. It follows the chosen-marker holder but uses its own layout and view ids.
 */
package com.peltero.wallet.home.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltero.wallet.R;

/**
 * 店铺Marker
 */

public class MarkerHolder {
    private View markView;
    private ImageView imageView;
    private TextView tvCoupon;


    public MarkerHolder(Activity context){
        markView = View.inflate(context, R.layout.layout_marker, null);
        imageView = markView.findViewById(R.id.marker_view);
        tvCoupon = markView.findViewById(R.id.tv_coupon);
        // Lets code holding only the view recover this holder.
        markView.setTag(this);
    }

    public View getMarkView() {
        return markView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTvCoupon() {
        return tvCoupon;
    }
}
