/*
 * Pairs a presenter that logs the user out with a view that is told when logout completes.
 */
package com.peltero.wallet.user.contract;

import com.peltero.wallet.mvp.MvpView;

public class AboutUsContract {

    public interface AboutUsPresenter {
        void loginOut();
    }

    public interface AboutUsView extends MvpView {
        void loginOutResult();
    }

}
