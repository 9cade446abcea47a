/*
 * Has the same shape as LoginPswSettingContract: the presenter submits a login password and the
 * view receives the resulting UserInfo.
 */
package com.peltero.wallet.setting.contract;

import com.peltero.libmodel.user.UserInfo;
import com.peltero.wallet.mvp.MvpView;

public class SettingNewPswContract {

    public  interface SettingNewPswView extends MvpView {
        void commitLoginPswResult(UserInfo userInfo);
    }

    public  interface SettingNewPswPresenter {
        void commitLoginPsw(String loginPsw);
    }
}
