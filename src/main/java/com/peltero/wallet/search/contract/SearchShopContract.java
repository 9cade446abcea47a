/*
 * Defines the requests and callbacks for the shop search screen. The presenter reads and clears
 * search history, matches a partial shop name, and runs a full name search whose result comes back
 * as a shop list.
 */
package com.peltero.wallet.search.contract;

import com.peltero.libmodel.coupon.ShopListInfo;
import com.peltero.libmodel.search.MatchShopBean;
import com.peltero.libmodel.search.SearchHistoryListBean;
import com.peltero.wallet.mvp.MvpView;

public class SearchShopContract {


    public interface SearchShopView extends MvpView {
        void getSearchHistoryResult(SearchHistoryListBean shopListInfo);

        void deleteSearchHistoryResult();

        /**
         * Delivers the matches for a partial name, which are separate from the full search result
         * below.
         */
        void matchShopResult(MatchShopBean shopListInfo);

        void searchShopByNameResult(ShopListInfo shopInfoDTOList);
    }


    public interface SearchShopPresenter {

        void getSearchHistory();

        void deleteSearchHistory();

        void matchShop(String shopName);

        void searchShopByName(String shopName);

    }


}
