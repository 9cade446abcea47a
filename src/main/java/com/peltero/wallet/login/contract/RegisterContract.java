/*
 * Pairs a registration view and presenter whose methods take no phone, so the presenter must
 * supply the number itself.
 */
package com.peltero.wallet.login.contract;

import com.peltero.wallet.mvp.MvpView;

public class RegisterContract {

    public interface RegisterView extends MvpView {
        void getVerfyCodeResult();

        void verfySmsCodeResult();
    }

    public interface RegisterPresenter {
        void getVerfyCode ();

        void verfySmsCode(String smsCode);
    }

}
