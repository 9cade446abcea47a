/*
 * Declares the shop screen's MVP pair, covering followed banks, categories, coupon lists and
 * banners. The view's coupon-list success and failure callbacks take the same isSdkGetRequest flag
 * as the request, and banner results carry an isRefresh flag.
 */
package com.peltero.wallet.home.contract;

import com.peltero.libmodel.coupon.BannerInfo;
import com.peltero.libmodel.coupon.CategaryInfo;
import com.peltero.libmodel.coupon.ShopListInfo;
import com.peltero.wallet.mvp.MvpView;

import java.util.List;
import java.util.TreeMap;

public class ShopContract {
    public interface ShopView extends MvpView {
        void queryAttentionBankResult();

        void getCategoryResult(List<CategaryInfo> list);

        void getCouponList(ShopListInfo shopListInfo, boolean isSdkGetRequest);

        void getCouponListFailed(boolean isSdkGetRequest);

        void queryAttentionBankFailed(boolean isRefresh, boolean isError);

        void queryCouponListAfterAttention();

        void queryBannerResult(List<BannerInfo> info, boolean isRefresh);
    }

    public interface ShopPresenter {

        void queryAttentionBank(boolean isSdkGetRequest, boolean isRefresh);

        void getCategory();

        void getCouponList(TreeMap<String, String> params, boolean isSdkGetRequest);

        /**
         * Takes no isSdkGetRequest flag, unlike getCouponList; its view callback
         * queryCouponListAfterAttention takes no arguments either.
         */
        void getCouponListAfterAttention(TreeMap<String, String> params);

        void queryBannerList(boolean showDialog);
    }
}
