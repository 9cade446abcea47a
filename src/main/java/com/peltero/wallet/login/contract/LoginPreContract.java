/*
 * The presenter looks a phone number up and hands the view the returned memberNo.
 */
package com.peltero.wallet.login.contract;

import com.peltero.wallet.mvp.MvpView;

public class LoginPreContract {


    public interface LoginPreView extends MvpView {
        void getUserByPhoneResult(String memberNo);
    }

    public interface LoginPrePresenter {
        void getUserByPhone(String phone);
    }

}
