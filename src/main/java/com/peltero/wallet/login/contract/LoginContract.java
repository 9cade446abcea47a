/*
 * Pairs a login view and presenter: the presenter sends an SMS code, checks it, or logs in by
 * password, and calls the matching view method on success.
 */
package com.peltero.wallet.login.contract;

import com.peltero.libmodel.user.UserInfo;
import com.peltero.wallet.mvp.MvpView;

public class LoginContract {

    public interface LoginView extends MvpView {
        void getVerfyCodeResult();

        void loginResult(UserInfo userInfo);

        void verfySmsCodeResult(UserInfo userInfo);
    }

    public interface LoginPresenter {
        void getVerfyCode(String phone);

        void verfySmsCode(String phone, String smsCode);

        void login(String phone, String psw);
    }

}
