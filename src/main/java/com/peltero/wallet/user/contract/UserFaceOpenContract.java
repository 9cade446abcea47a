/*
 * The presenter turns face pay on with a faceId, or off; the view gets each result, plus a
 * separate callback when opening fails.
 */
package com.peltero.wallet.user.contract;

import com.peltero.wallet.mvp.MvpView;

public class UserFaceOpenContract {

    public interface UserFaceOpenPresenter {
        void closeFacePay();

        void openFacePay(String faceId);
    }

    public interface UserFaceOpenView extends MvpView {
        void closeFacePayResult();

        void openFacePayResult();

        void openFacePayFail();
    }

}
