/*
 * Declares the calls between the auto-pay detail screen and its presenter. The presenter loads
 * details, fetches cards, saves a card order or closes auto-pay, and the view receives detail,
 * sort-dialog, sort-success and close-success callbacks.
 */
package com.peltero.wallet.autopay.contract;

import com.peltero.libmodel.autopay.PayGrantCard;
import com.peltero.libmodel.autopay.PayGrantDetail;
import com.peltero.wallet.mvp.MvpView;

import java.util.ArrayList;

public class AutopayDetailContract {

    public interface AutopayDetailView extends MvpView {
        void getAutoPayDetailResult(PayGrantDetail payGrantDetail);

        void showSortPayDialog();

        void sortAutoPayListSuccess();

        void closeAutoPaySuccess();
    }

    public interface AutopayDetailPresenter {
        void getAutoPayDetail();

        void sortAutoPayList(ArrayList<PayGrantCard> grantCardArrayList);

        void getAutoPayCardList(boolean isSort);

        void closeAutoPay();
    }
}
