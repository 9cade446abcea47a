/*
 * Click listener that sends a banner tap to a screen chosen by the banner's redirect type. Type 1
 * opens a bank's preferential day, 2 the calendar list, 3 a merchant's details and 4 a web page.
 * Any other type does nothing. Types 1, 3 and 4 also need a non-null parameter map, and type 4 a
 * non-empty URL.
 */
package com.peltero.wallet.common.listener;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libmodel.coupon.BannerInfo;
import com.peltero.wallet.h5.WebActivity;
import com.peltero.wallet.merchant.activity.CalendarListActivity;
import com.peltero.wallet.merchant.activity.MerchantDetailActivity;
import com.peltero.wallet.merchant.activity.PreferentialDayActivity;

import java.lang.ref.WeakReference;

public class SecondPageListener implements View.OnClickListener {
    /**
     * Held through a WeakReference so this listener alone does not keep the Context reachable. The
     * Context is read with get() at click time.
     */
    private WeakReference<Context> mContext;
    private BannerInfo mBannerInfo;

    public SecondPageListener(Context context, BannerInfo bannerInfo) {
        mContext = new WeakReference<>(context);
        mBannerInfo = bannerInfo;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A tap is ignored once the Context has been collected or when the listener was built with
        // a null banner.
        if (mContext.get() != null && mBannerInfo != null) {
            switch (mBannerInfo.getRedirectType()) {
                case 1:   //查看某天
                    BannerInfo.ParamMap paramMap = mBannerInfo.getParamMap();
                    if (paramMap != null) {
                        PreferentialDayActivity.startPreferentialDayActivity(mContext.get(),
                                paramMap.getBankName(),
                                paramMap.getBankCode(),
                                paramMap.getTodayWeek());
                    }
                    break;
                case 2:   //查看名单
                    CalendarListActivity.startCalendarListActivity(mContext.get());
                    break;
                case 3:   //查看商户
                    BannerInfo.ParamMap params = mBannerInfo.getParamMap();
                    if (params != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("shop_id", params.getShopId());
                        // Only the string "true", in any case, sets the flag. A null value or any
                        // other text gives false.
                        bundle.putBoolean("fivediscount",
                                "true".equalsIgnoreCase(params.getFiveDiscount()));
                        bundle.putString("discountId",
                                params.getDiscountId());

                        MerchantDetailActivity.startMerchantDetail(mContext.get(), bundle);
                    }
                    break;
                case 4:  //跳转web
                    BannerInfo.ParamMap map = mBannerInfo.getParamMap();
                    // A map with a null or empty web URL leaves the tap without effect.
                    if (map != null && !TextUtils.isEmpty(map.getWebUrl())) {
                        WebActivity.startMe(mContext.get(), map.getWebUrl());
                    }
                    break;
            }
        }
    }
}
