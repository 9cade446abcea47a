/*
 * Defines the requests and callbacks for finding shops, either near the user or by name. Each
 * result callback carries the isLoadMore flag, so the view can tell whether the list is a further
 * page or a fresh one.
 */
package com.peltero.wallet.search.contract;

import com.peltero.libmodel.coupon.ShopInfo;
import com.peltero.wallet.mvp.MvpView;

import java.util.List;

public class SearchScanedShopContract {


    public interface SearchScanedShopView extends MvpView {

        void queryShopListNearUserResult(List<ShopInfo> mShopListInfo, boolean isLoadMore);

        /**
         * Failures carry no data; the view is told only that the request did not produce a list.
         */
        void queryShopListNearUserFailed();

        void queryShopByNameResult(List<ShopInfo> shopListInfo, boolean isLoadMore);

        void queryShopByNameFailed();
    }


    public interface SearchScanedShopPresenter {

        void queryShopByName(String shopName, boolean isLoadMore);

        void queryShopListNearUser(boolean isLoadMore);
    }


}
