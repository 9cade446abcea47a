/*
 * Declares the home screen's MVP pair: the presenter side asks for categories, version info,
 * discount-bank banners and member orders, and can refresh a token. The view side receives those
 * results, with failure callbacks only for categories and version info.
 */
package com.peltero.wallet.home.contract;

import com.peltero.libmodel.coupon.BannerInfo;
import com.peltero.libmodel.coupon.CategoryList;
import com.peltero.libmodel.order.Order;
import com.peltero.libmodel.update.VersionInfo;
import com.peltero.wallet.mvp.MvpView;

import java.util.List;

public class MainContract {
    public interface MainView extends MvpView {
        void getCategoryResult(CategoryList categoryList);

        void getCategoryFailed();

        void getVersionInfoResult(VersionInfo versionInfo);

        void getVersionInfoFailed();

        void queryFiveDiscountBankResult(List<BannerInfo> bannerInfoList);

        void queryMemberOrderResult(List<Order> orderList);
    }

    public interface MainPresenter {
        void getCategory();

        void getVersionInfo();

        void queryFiveDiscountBank();

        void queryMemberOrders();

        void refreshToken();
    }
}
