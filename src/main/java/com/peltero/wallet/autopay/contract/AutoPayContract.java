/*
 * Pairs the view callback that receives the pay grant list with the presenter call that requests
 * it, for the MVP auto-pay screen.
 */
package com.peltero.wallet.autopay.contract;

import com.peltero.libmodel.autopay.PayGrantBean;
import com.peltero.wallet.mvp.MvpView;

import java.util.List;

public class AutoPayContract {

    public interface AutoPayView extends MvpView {
        void getAutoListResult(List<PayGrantBean> payGrantBeanList);
    }

    public interface AutoPayPresenter {
        void getAutoList();
    }
}
