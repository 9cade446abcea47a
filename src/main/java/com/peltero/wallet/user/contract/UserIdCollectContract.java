/*
 * The presenter sends face-pay authorisation parameters with a serial and token, in two variants,
 * and queries customer info by serial. The view gets the authorisation result and a completeness
 * flag.
 */
package com.peltero.wallet.user.contract;

import com.peltero.wallet.mvp.MvpView;

import java.util.HashMap;

public class UserIdCollectContract {

    public interface UserIdCollectPresenter {
        void authFacePay(HashMap<String, String> params, String serial, String token);

        void authFacePayOne(HashMap<String, String> params, String serial, String token);

        void queryCustmerInfo(String serial);
    }

    public interface UserIdCollectView extends MvpView {
        void authFacePayResult();

        void queryCustomerInfoResult(boolean isComplete);
    }

}
