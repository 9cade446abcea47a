/*
 * Drives the login screen through three independent server calls: sending an SMS code, verifying
 * that code, and logging in with a password. Each method first rejects empty input with a toast;
 * login also rejects a password that fails RegexUtils.isLoginPassword. Each then builds a sorted
 * parameter map, shows a loading dialog in preExecute and hides it in both result callbacks. A
 * reply reaches the view only when it parses and reports success, and the verify and login replies
 * go to the view whole as UserInfo.
 */
package com.peltero.wallet.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.base.BaseModel;
import com.peltero.libmodel.user.UserInfo;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.RegexUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.login.contract.LoginContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.TreeMap;

public class LoginPresenterImpl extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    @Override
    protected void init(Context mContext) {

    }

    @Override
    public void getVerfyCode(String phone) {
        // Only emptiness is checked here, not the number's format.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(mContext, "手机号码为空");
            return;
        }

        // Only the phone is sent; RegisterPresenterImpl calls this same endpoint for its code
        // request.
        TreeMap<String, String> urlPamars = new TreeMap<>();
        urlPamars.put("phoneNumber", phone);
        YRequestImpl request = RequestUtils.createRequest("/rest/v2.0/mt-wallet/user-register/sendloginandregistersms", urlPamars);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String optTag) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String optTag, String response) {
                getMvpView().hideLoadingDialog();
                // Parsed as BaseModel because only the success flag is used; the view callback
                // carries no payload.
                BaseModel result = JsonConverter.fromJson(response, BaseModel.class);
                // A reply that fails to parse closes the dialog and is otherwise ignored, with no
                // toast.
                if (null == result) {
                    return;
                }
                if (result.isSuccess()) {
                    getMvpView().getVerfyCodeResult();
                }
            }

            @Override
            public void postExecuteFail(String optTag, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
            }
        });
    }

    @Override
    public void verfySmsCode(String phone, String smsCode) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(mContext, "手机号码为空");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.show(mContext, "验证码为空");
            return;
        }

        TreeMap<String, String> urlPamars = new TreeMap<>();
        urlPamars.put("phoneNumber", phone);
        urlPamars.put("smsCode", smsCode);
        // Device details travel with the phone and code, the same set of fields that login sends.
        urlPamars.put("imei", DeviceUtils.getDeviceId(mContext));
        urlPamars.put("brand", DeviceUtils.getDevice());
        urlPamars.put("model", DeviceUtils.getDevice());
        urlPamars.put("osVersion", DeviceUtils.getOSVersion());

        YRequestImpl request = RequestUtils.createRequest("/rest/v2.0/mt-wallet/user-register/verifyloginandregistersms", urlPamars);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String optTag) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String optTag, String response) {
                getMvpView().hideLoadingDialog();
                // Parsed as UserInfo so the view receives the user data from the same reply that
                // carries the success flag.
                UserInfo result = JsonConverter.fromJson(response, UserInfo.class);
                if (null == result) {
                    return;
                }
                if (result.isSuccess()) {
                    getMvpView().verfySmsCodeResult(result);
                }
            }

            @Override
            public void postExecuteFail(String optTag, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
            }
        });
    }

    @Override
    public void login(String phone, String psw) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(mContext, "手机号码为空");
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            ToastUtils.show(mContext, "登录密码为空");
            return;
        }

        // Runs after the empty check, so an empty password gets its own message rather than the
        // format message.
        if(!RegexUtils.isLoginPassword(psw)){
            ToastUtils.show(mContext, "登录密码不合法");
            return;
        }

        TreeMap<String, String> urlPamars = new TreeMap<>();
        urlPamars.put("phoneNumber", phone);
        urlPamars.put("loginPwd", psw);
        urlPamars.put("imei", DeviceUtils.getDeviceId(mContext));
        urlPamars.put("brand", DeviceUtils.getDevice());
        urlPamars.put("model", DeviceUtils.getDevice());
        urlPamars.put("osVersion", DeviceUtils.getOSVersion());

        // Password login uses a v1.0 path, while the two SMS calls use v2.0 paths.
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/userregister/login", urlPamars);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String optTag) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String optTag, String response) {
                getMvpView().hideLoadingDialog();
                UserInfo result = JsonConverter.fromJson(response, UserInfo.class);
                if (null == result) {
                    return;
                }
                if (result.isSuccess()) {
                    // loginResult receives the whole UserInfo, the same type that verfySmsCode
                    // delivers to its callback.
                    getMvpView().loginResult(result);
                }
            }

            @Override
            public void postExecuteFail(String optTag, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                // Failures close the dialog and show error.second as a toast.
                ToastUtils.show(mContext, error.second);
            }
        });

    }

    @Override
    public void cancelApi() {

    }
}
