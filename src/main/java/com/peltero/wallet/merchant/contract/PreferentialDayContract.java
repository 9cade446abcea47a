/*
 * Declares the view and presenter interfaces for a paged list of discounted merchants, chosen by
 * bank code and date.
 */
package com.peltero.wallet.merchant.contract;

import com.peltero.libmodel.merchant.MerchantDiscountList;
import com.peltero.wallet.mvp.MvpView;

public class PreferentialDayContract {

    public interface PreferentialDayListlView extends MvpView {

        /**
         * Note the flag order here: hasMoreInfo comes before isLoadMoreAction, the reverse of the
         * merchant detail list callbacks.
         */
        void getPreferentialDayListResult(MerchantDiscountList merchantDiscountList, boolean hasMoreInfo, boolean isLoadMoreAction);
        void getPreferentialDayListFailed();
    }

    public interface PreferentialDayPresent {

        void getPreferentialDayListlInfo(String bankCode, String date, String pageNo, boolean showloading, boolean isLoadMoreAction);
    }
}
