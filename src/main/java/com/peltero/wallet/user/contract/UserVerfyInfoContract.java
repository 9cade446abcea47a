/*
 * The presenter requests an SMS code, can resend it, and verifies the entered code; the view
 * receives the resulting SMS token number.
 */
package com.peltero.wallet.user.contract;

import com.peltero.wallet.mvp.MvpView;

import java.util.TreeMap;

public class UserVerfyInfoContract {
    public interface UserVerfyInfoPresenter {
        /**
         * The TreeMap is raw, so the types of its keys and values are not checked here.
         */
        void getSmscode(TreeMap result);

        void getSmscodeAgain();

        void userVerfy(String code);

    }

    public interface UserVerfyInfoView extends MvpView {
        void getSmsCodeResult();

        void userVerfyResult(String smstokenNo);

    }
}
