/*
 * Shows a centered dialog with a swipeable banner of BannerInfo pages and a close image. Its size
 * comes from the screen width. Tapping a page closes the dialog and hands that page's BannerInfo
 * to SecondPageListener. Taps outside the dialog do not close it, but the close image does.
 */
package com.peltero.wallet.home.weight;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libmodel.coupon.BannerInfo;
import com.peltero.libwidget.banner.CBViewHolderCreator;
import com.peltero.libwidget.banner.ConvenientBanner;
import com.peltero.libwidget.banner.OnItemClickListener;
import com.peltero.utils.DeviceUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.common.listener.SecondPageListener;
import com.peltero.wallet.home.holder.CouponBannerViewHolder;

import java.util.List;

public class CouponBankDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ImageView mImageClose;
    private ConvenientBanner mBanner;
    private List<BannerInfo> mResult;

    /**
     * The result list is stored before initView, which passes it to the banner and indexes it on
     * click.
     */
    public CouponBankDialog(@NonNull Context context, List<BannerInfo> result) {
        super(context);
        this.mContext = context;
        this.mResult = result;
        this.setContentView(R.layout.dialog_coupon_bank);
        initLayoutParams();
        initView();
    }

    private void initLayoutParams() {
        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        final WindowManager.LayoutParams params = window.getAttributes();
        int width = DeviceUtils.getScreenWidth(mContext);
        // The width is the screen width less 88 dp, and the height is 1.4 times that width, cut
        // off to an int. For example, 1080 px - 264 px = 816 px wide and 1142 px high.
        params.width = width - DeviceUtils.dipToPx(mContext, 88);
        final int height = (int)(params.width * 1.4);
        params.height = height;
        window.setAttributes(params);

        // A transparent window background means only the layout's own drawing is visible.
        window.setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        mImageClose = findViewById(R.id.image_close);
        mImageClose.setOnClickListener(this);

        mBanner = findViewById(R.id.banner);
        mBanner
                .setPages(new CBViewHolderCreator<CouponBannerViewHolder>() {
                    @Override
                    public CouponBannerViewHolder createHolder() {
                        return new CouponBannerViewHolder();
                    }

                }, mResult, new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        // The dialog is dismissed first, then the tapped page's BannerInfo from
                        // mResult is passed on with the clicked view.
                        dismiss();
                        new SecondPageListener(mContext, mResult.get(position)).onClick(view);
                    }
                });
        mBanner.setManualPageable(true);
        // The array holds two images, the unselected indicator first and the selected one second.
        mBanner.setPageIndicator(new int[]{R.mipmap.ic_indicator_unselect, R.mipmap.ic_indicator_selected});
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Only the close image is wired to this handler.
        switch (view.getId()) {
            case R.id.image_close:
                dismiss();
                break;
        }
    }
}
