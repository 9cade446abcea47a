/*
 * Pairs the presenter call that submits a login password with the view callback receiving the
 * resulting UserInfo.
 */
package com.peltero.wallet.setting.contract;

import com.peltero.libmodel.user.UserInfo;
import com.peltero.wallet.mvp.MvpView;

public class LoginPswSettingContract {

    public interface LoginPswSettingView extends MvpView {
        void commitLoginPswResult(UserInfo userInfo);
    }

    public interface LoginPswSettingPresenter {
        void commitLoginPsw(String loginPsw);
    }
}
