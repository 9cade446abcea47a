/*
 * Two-step flow for a forgotten login password: the presenter requests an SMS code for a phone,
 * then confirms it. The view gets a callback for each step, and the confirm callback receives the
 * resulting CodeResultBean.
 */
package com.peltero.wallet.setting.contract;

import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.wallet.mvp.MvpView;

public class LoginPswForgetContract {

    public interface LoginPswForgetView extends MvpView {

        void getVerfyCodeResult();

        void ConfirmVerfyCodeResult(CodeResultBean codeResult);
    }

    public interface LoginPswForgetPresenter {
        void getVerfyCode(String phone);

        void confirmVerfyCode(String phone, String smsCode);
    }
}
