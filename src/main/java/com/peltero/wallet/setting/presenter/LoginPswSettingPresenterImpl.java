/*
 * Submits an initial login password, together with the phone number stored in AccountManager, to a
 * register endpoint. A successful response is parsed as UserInfo, saved through AccountManager,
 * then handed to the view. The loading dialog brackets the request, and failures show the error
 * text as a toast.
 */
package com.peltero.wallet.setting.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.setting.contract.LoginPswSettingContract;

import java.util.TreeMap;

public class LoginPswSettingPresenterImpl extends BasePresenter<LoginPswSettingContract.LoginPswSettingView> implements LoginPswSettingContract.LoginPswSettingPresenter {


    @Override
    protected void init(Context context) {

    }

    @Override
    public void cancelApi() {

    }

    @Override
    public void commitLoginPsw(String loginPsw) {
        // An empty or null password stops with a toast before any request is built.
        if (TextUtils.isEmpty(loginPsw)) {
            ToastUtils.show(mContext, "登录密码为空");
            return;
        }

        TreeMap<String, String> params = new TreeMap<>();
        params.put("phoneNumber", AccountManager.getInstance().getUserPhone());
        params.put("loginPwd", loginPsw);

        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/userregister/initloginpwdandregister", params);
        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                UserInfo userInfo = JsonConverter.fromJson(data, UserInfo.class);
                // A null or non-success parse skips both the save and the view callback, leaving
                // the user with no message.
                if (userInfo != null && userInfo.isSuccess()) {
                    // The save runs before the view callback, so it has finished by the time the
                    // view handles the result.
                    AccountManager.getInstance().saveLocal(userInfo);
                    getMvpView().commitLoginPswResult(userInfo);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                // As on the other screens, only the second element of the error pair, the message
                // text, is shown.
                ToastUtils.show(mContext, error.second);
            }
        });
    }
}
