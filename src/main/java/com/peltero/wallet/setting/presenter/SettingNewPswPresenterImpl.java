/*
 * Submits a new login password to the register endpoint, together with the bizNo and token from a
 * code result the caller passes in through setCodeResult. A blank password is rejected with a
 * toast before any request is built. A parsed response with isSuccess true goes to the view as
 * UserInfo, while failures only hide the loading dialog and toast the server message.
 */
package com.peltero.wallet.setting.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.setting.contract.SettingNewPswContract;

import java.util.TreeMap;

public class SettingNewPswPresenterImpl extends BasePresenter<SettingNewPswContract.SettingNewPswView> implements SettingNewPswContract.SettingNewPswPresenter {

    /**
     * Set by setCodeResult before commitLoginPsw is called. While it is null, commitLoginPsw sends
     * empty strings for bizNo and token instead of failing.
     */
    private CodeResultBean mCodeResult;
    @Override
    protected void init(Context context) {

    }

    public void setCodeResult(final CodeResultBean codeResultBean) {
        mCodeResult = codeResultBean;
    }

    @Override
    public void commitLoginPsw(String loginPsw) {
        // Both null and "" count as blank here, so no request and no loading dialog happen for
        // them.
        if (TextUtils.isEmpty(loginPsw)) {
            ToastUtils.show(mContext, "登录密码为空");
            return;
        }

        final TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("phoneNumber", AccountManager.getInstance().getUserPhone());
        params.put("loginPwd", loginPsw);
        params.put("bizNo", null == mCodeResult? "": mCodeResult.getBizNo());
        params.put("token", null == mCodeResult? "": mCodeResult.getToken());
        final YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/userregister/initloginpwdandregister", params);
        sendRequest(request, new YListener(){
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                UserInfo userInfo = JsonConverter.fromJson(data, UserInfo.class);
                // A response that fails to parse or has isSuccess false only hides the dialog, and
                // the view gets no result.
                if(null != userInfo && userInfo.isSuccess()) {
                    getMvpView().commitLoginPswResult(userInfo);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                // On failure the view gets no callback beyond the hidden dialog.
                ToastUtils.show(mContext, error.second);
            }
        });
    }

    @Override
    public void cancelApi() {

    }
}
