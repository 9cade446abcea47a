/*
 * Sends a login-password change. changePsw combines the phone number and member number stored in
 * AccountManager with the old and new passwords, posts them, and calls changePswResult only when
 * the parsed BaseModel reports success. The loading dialog is shown before the request and hidden
 * on success or failure. Failures show the second element of the error pair as a toast.
 */
package com.peltero.wallet.setting.presenter;

import android.content.Context;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.base.BaseModel;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.setting.contract.LoginPswChangeContract;

import java.util.TreeMap;

public class LoginPswChangePresenterImpl extends BasePresenter<LoginPswChangeContract.LoginPswChangeView> implements LoginPswChangeContract.LoginPswChangePresnter {

    @Override
    protected void init(Context context) {

    }

    @Override
    public void cancelApi() {

    }

    @Override
    public void changePsw(String oldPsw, String newPsw) {
        // A TreeMap keeps keys sorted, so the parameters iterate in the same order on every call.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("phoneNumber", AccountManager.getInstance().getUserPhone());
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("loginPwd", oldPsw);
        params.put("newLoginPwd", newPsw);
        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/usersecure/validloginpwdforreset", params);
        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                BaseModel baseModel = JsonConverter.fromJson(data, BaseModel.class);
                // A body that parses to null, or reports no success, hides the loader but gives
                // the view no callback and no message.
                if (baseModel != null && baseModel.isSuccess()) {
                    getMvpView().changePswResult();
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                // Only the second element of the error pair, the message text, is shown.
                ToastUtils.show(mContext, error.second);
            }
        });
    }

}
