/*
 * Pairs a presenter that queries payment programs for an amount string with a view that receives
 * the program list and a best-way string.
 */
package com.peltero.wallet.pay.contract;

import com.peltero.libmodel.pay.PaymentSugResult;
import com.peltero.wallet.mvp.MvpView;

import java.util.List;

public class PaymentSugContract {
    public interface PaymentSugView extends MvpView {
        void queryPayProgramsResult(List<PaymentSugResult.ProgramDetailInfo> models, String bestWay);
    }

    public interface PaymentSugPresenter {
        void queryPayPrograms(String amount);
    }
}
