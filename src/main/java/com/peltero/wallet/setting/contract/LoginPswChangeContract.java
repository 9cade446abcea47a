/*
 * Pairs the presenter call that changes the login password from an old to a new value with the
 * view callback for its result.
 */
package com.peltero.wallet.setting.contract;

import com.peltero.wallet.mvp.MvpView;

public class LoginPswChangeContract {

    public interface LoginPswChangeView extends MvpView {

        void changePswResult();
    }

    public interface LoginPswChangePresnter {

        void changePsw(String oldPsw, String newPsw);
    }
}
