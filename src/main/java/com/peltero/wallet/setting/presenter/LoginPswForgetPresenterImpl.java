/*
 * Runs the two-step forgotten-password flow. getVerfyCode posts the phone number and, on success,
 * keeps the returned CodeResultBean in mCodeResult. confirmVerfyCode then sends the phone, the SMS
 * code and that bean's bizNo and token, and passes the confirmed response bean to the view. The
 * steps are meant to run in that order: confirming before a successful code request sends empty
 * bizNo and token. Each request shows the loading dialog first and hides it on either outcome, and
 * failures show the error text as a toast.
 */
package com.peltero.wallet.setting.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.setting.contract.LoginPswForgetContract;

import java.util.TreeMap;

public class LoginPswForgetPresenterImpl extends BasePresenter<LoginPswForgetContract.LoginPswForgetView> implements LoginPswForgetContract.LoginPswForgetPresenter {


    /**
     * Set only by a successful getVerfyCode and read by confirmVerfyCode; each later successful
     * code request replaces it.
     */
    private CodeResultBean mCodeResult;

    @Override
    protected void init(Context context) {

    }

    @Override
    public void cancelApi() {

    }

    @Override
    public void getVerfyCode(String phone) {
        // An empty or null phone stops here with a toast, before any request or loading dialog.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(mContext, "手机号为空");
            return;
        }

        TreeMap<String, String> params = new TreeMap<>();
        params.put("phoneNumber", phone);

        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/usersecure/findloginpwd", params);
        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                CodeResultBean codeResultBean = JsonConverter.fromJson(data, CodeResultBean.class);
                // On a null or non-success parse nothing is stored and the view gets no callback,
                // so mCodeResult keeps any earlier value.
                if (codeResultBean != null && codeResultBean.isSuccess()) {
                    mCodeResult = codeResultBean;
                    getMvpView().getVerfyCodeResult();
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
            }
        });
    }

    @Override
    public void confirmVerfyCode(String phone, String smsCode) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(mContext, "手机号为空");
            return;
        }
        // The phone is checked first, so with both inputs empty only the empty-phone toast
        // appears.
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.show(mContext, "验证码为空");
            return;
        }

        TreeMap<String, String> params = new TreeMap<>();
        params.put("phoneNumber", phone);
        params.put("smsCode", smsCode);
        // The null guards send empty strings instead of failing when no code request has succeeded
        // yet.
        params.put("bizNo", mCodeResult == null ? "" : mCodeResult.getBizNo());
        params.put("token", mCodeResult == null ? "" : mCodeResult.getToken());

        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/usersecure/findloginpwdconfirm", params);
        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                CodeResultBean codeResultBean = JsonConverter.fromJson(data, CodeResultBean.class);
                if (codeResultBean != null && codeResultBean.isSuccess()) {
                    // The view receives the bean from this confirm response, not the stored
                    // mCodeResult.
                    getMvpView().ConfirmVerfyCodeResult(codeResultBean);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
            }
        });
    }
}
