/*
 * Validates a phone number and posts it to the getuserbyphone endpoint. On a parsed, successful
 * reply it stores the phone in AccountManager and then passes the reply's memberNo to the view.
 * The stored phone is the value RegisterPresenterImpl reads in its init. A loading dialog is shown
 * before the request and hidden in both result callbacks, and failures are shown as a toast.
 */
package com.peltero.wallet.login.presenter;

import android.content.Context;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.login.LoginPreBean;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.RegexUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.login.contract.LoginPreContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.TreeMap;

public class LoginPrePresenterImpl extends BasePresenter<LoginPreContract.LoginPreView> implements LoginPreContract.LoginPrePresenter {
    @Override
    protected void init(Context mContext) {

    }

    @Override
    public void getUserByPhone(final String phone) {
        // An invalid number stops here with a toast, so no request is sent and no dialog is shown.
        if(!RegexUtils.isPhone(phone)){
            ToastUtils.show(mContext,"手机号不合法");
            return;
        }
        // TreeMap keeps parameters in key order; here phoneNumber is the only one.
        TreeMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("phoneNumber", phone);
        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/userregister/getuserbyphone", paramMap);
        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String optTag) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String optTag, String response) {
                getMvpView().hideLoadingDialog();
                LoginPreBean result = JsonConverter.fromJson(response, LoginPreBean.class);
                // The phone is saved only on success and before the view callback, so the view can
                // rely on AccountManager already holding it. A null or unsuccessful result just
                // leaves the dialog closed.
                if (result != null && result.isSuccess()) {
                    AccountManager.getInstance().saveUserPhone(phone);
                    getMvpView().getUserByPhoneResult(result.getMemberNo());
                }

            }

            @Override
            public void postExecuteFail(String optTag, Pair<String, String> error) {
                // The dialog is hidden here as well as in postExecute, so it closes whichever
                // callback runs.
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext,error.second);
            }
        });
    }

    @Override
    public void cancelApi() {

    }
}
