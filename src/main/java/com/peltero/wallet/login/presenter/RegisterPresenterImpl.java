/*
 * Runs the registration SMS steps for a phone number taken from AccountManager rather than from
 * the caller. init reads the saved phone once into mPhone. getVerfyCode then asks the server to
 * send a code, and verfySmsCode posts that code with device details, each showing a loading dialog
 * while the request runs. Both calls use the same endpoints as LoginPresenterImpl, but the verify
 * reply is read only as a BaseModel, so the view learns of success without any user data.
 */
package com.peltero.wallet.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.base.BaseModel;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.DeviceUtils;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.login.contract.RegisterContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.TreeMap;

public class RegisterPresenterImpl extends BasePresenter<RegisterContract.RegisterView> implements RegisterContract.RegisterPresenter {

    /**
     * Assigned only in init, so a phone saved to AccountManager after init is not seen here. If it
     * is empty or null, both requests stop with a toast.
     */
    private String mPhone;

    @Override
    protected void init(Context mContext) {
        mPhone = AccountManager.getInstance().getUserPhone();
    }

    @Override
    public void getVerfyCode() {
        // Stops here when init found no saved phone.
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.show(mContext, "手机号码为空");
            return;
        }

        TreeMap<String, String> urlPamars = new TreeMap<>();
        // The caller cannot pass a number; the one read in init is always used.
        urlPamars.put("phoneNumber", mPhone);

        YRequestImpl request = RequestUtils.createRequest("/rest/v2.0/mt-wallet/user-register/sendloginandregistersms", urlPamars);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String optTag) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String optTag, String response) {
                getMvpView().hideLoadingDialog();
                // Only the success flag matters for this step, so the reply is read as BaseModel.
                BaseModel result = JsonConverter.fromJson(response, BaseModel.class);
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
    public void verfySmsCode(String smsCode) {
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.show(mContext, "手机号码为空");
            return;
        }
        // The phone is checked before the code, so with both missing only the phone message is
        // shown.
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.show(mContext, "验证码为空");
            return;
        }

        TreeMap<String, String> urlPamars = new TreeMap<>();
        urlPamars.put("phoneNumber", mPhone);
        urlPamars.put("smsCode", smsCode);
        // Device details are sent with the code just as the login presenter sends them for this
        // endpoint.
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
                // Only the success flag is read here, although LoginPresenterImpl parses this
                // endpoint's reply as UserInfo.
                BaseModel result = JsonConverter.fromJson(response, BaseModel.class);
                if (null == result) {
                    return;
                }
                if (result.isSuccess()) {
                    getMvpView().verfySmsCodeResult();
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
