/*
 * Pairs four payment-password presenter operations with one view callback each: set, validate
 * before reset, validate before binding a card, and reset from old to new. Both validation
 * callbacks receive a CodeResultBean.
 */
package com.peltero.wallet.setting.contract;

import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.wallet.mvp.MvpView;

public class PayPswSettingContract {

    public interface PayPswSettingView extends MvpView {


        void setPasswordResult();

        void validPswForResetResult(CodeResultBean codeResultBean);

        void validPswForBindcardResult(CodeResultBean codeResultBean);

        void resetPasswordSuccess();
    }

    public interface PayPswSettingPresenter {
        void setPassword(String psw);

        void validPswForReset(String psw);

        void validPswForBindcard(String psw);

        void resetPassword(String oldPsw, String newPsw);
    }
}
