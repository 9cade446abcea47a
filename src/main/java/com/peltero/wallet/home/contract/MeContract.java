/*
 * Pairs an empty view and presenter; MeView adds nothing to MvpView.
 */
package com.peltero.wallet.home.contract;

import com.peltero.wallet.mvp.MvpView;

public class MeContract {
    public interface MeView extends MvpView {

    }

    public interface MePresenter {

    }
}
