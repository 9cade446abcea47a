/*
 * Contract behind ValidUserInfoActivity: the presenter requests a verification code for an
 * identity number and confirms the entered code. The view gets a CodeResultBean from each step.
 */
package com.peltero.wallet.user.contract;

import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.wallet.mvp.MvpView;

public class ValidUserInfoContract {
    public interface ValidUserInfoPresneter {
        void getVerfyCode(String identityId);

        /**
         * This takes no identity number; the activity calls it once the presenter already holds a
         * result.
         */
        void getVerfyCodeAgain();

        void confirmInfo(String code);
    }

    public interface ValidUserInfoView extends MvpView {
        void getVerfyCodeResult(CodeResultBean result);

        void confirmInFoResult(CodeResultBean result);
    }
}
