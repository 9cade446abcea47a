/*
 * Declares the view and presenter interfaces for a merchant detail screen that loads three things:
 * the shop's detail, other shops tied to a discount, and nearby merchants. The two list requests
 * are paged, and their results carry back the caller's load-more flag and a has-more flag.
 */
package com.peltero.wallet.merchant.contract;

import com.peltero.libmodel.coupon.ShopInfo;
import com.peltero.libmodel.merchant.MerchantDetailBean;
import com.peltero.libmodel.merchant.MerchantDiscountBean;
import com.peltero.wallet.mvp.MvpView;

import java.util.List;
import java.util.TreeMap;

public class MerchantDetailContract {

    public interface MerchantDetailView extends MvpView {

        void getMrchantDetailResult(MerchantDetailBean merchantDetailBean);
        void getMrchantDetailFailed();

        void getOtherShopResult(List<MerchantDiscountBean> shopList, boolean isLoadMoreAction, boolean hasMoreInfo);
        void getOtherShopFailed();

        /**
         * Unlike the other two results, nearby merchants have no dedicated failure callback in
         * this interface.
         */
        void getNearMerchantResult(List<ShopInfo> shopInfoList, boolean isLoadMoreAction, boolean hasMoreInfo);
    }

    public interface MerchantDetailPresent {

          void getMerchantDetailInfo(String bankCode, String date, String shopId, boolean is5Discount);
          void getOtherShopInfo(String discountId, String date, String shopId, String bankCode, int pageNo, boolean showloading, boolean isLoadMoreAction);
          /**
           * The params map carries the caller's own query fields, and the presenter adds its own
           * keys to it.
           */
          void getNearMerchantInfo(TreeMap<String, String> params, boolean showloading, boolean isLoadMoreAction);
    }
}
