package com.peltero.wallet.user.presenter;

import android.content.Context;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.user.contract.ValidUserInfoContract;

import java.util.TreeMap;

/**
 * 找回支付密码前的身份验证：身份证号+短信验证码。
 * The bizNo of the latest successful send links the resend and confirm steps; the confirm result's
 * bizNo and token go on to the pay password reset (FIND_PAY_PWD).
 */
public class ValidUserInfoPresenterImpl extends BasePresenter<ValidUserInfoContract.ValidUserInfoView> implements ValidUserInfoContract.ValidUserInfoPresneter {

    /**
     * Null until the first successful getVerfyCode. Each successful send or resend replaces it.
     */
    private CodeResultBean mResult;

    public CodeResultBean getResult() {
        return mResult;
    }

    @Override
    protected void init(Context context) {

    }

    @Override
    public void cancelApi() {

    }

    /**
     * 校验身份证号并发送短信验证码
     *
     * @param identityId 身份证号
     */
    @Override
    public void getVerfyCode(String identityId) {
        TreeMap<String, String> nvps = new TreeMap<>();
        nvps.put("memberNo", AccountManager.getInstance().getMemberNo());
        nvps.put("certificateNo", identityId);

        sendSms("/rest/v1.0/mt-wallet/secure/find-pwd-send-sms", nvps);
    }

    /**
     * 重新发送短信验证码
     */
    @Override
    public void getVerfyCodeAgain() {
        TreeMap<String, String> nvps = new TreeMap<>();
        nvps.put("memberNo", AccountManager.getInstance().getMemberNo());
        nvps.put("bizNo", null == mResult ? "" : mResult.getBizNo());

        sendSms("/rest/v1.0/mt-wallet/secure/find-pwd-resend-sms", nvps);
    }

    /**
     * Sends or resends the SMS; the answer's bizNo replaces the last one.
     */
    private void sendSms(String path, TreeMap<String, String> nvps) {
        YRequestImpl yRequest = RequestUtils.createRequest(path, nvps);

        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String jsonResult) {

                getMvpView().hideLoadingDialog();

                CodeResultBean result = JsonConverter.fromJson(jsonResult, CodeResultBean.class);
                if (null != result && result.isSuccess()) {
                    // Kept so that getVerfyCodeAgain and confirmInfo can send its bizNo.
                    mResult = result;
                    getMvpView().getVerfyCodeResult(result);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
            }
        });
    }

    /**
     * 提交短信验证码，通过后返回重置支付密码用的bizNo和token
     *
     * @param code 短信验证码
     */
    @Override
    public void confirmInfo(String code) {
        TreeMap<String, String> nvps = new TreeMap<>();
        nvps.put("memberNo", AccountManager.getInstance().getMemberNo());
        // Without a prior successful send, bizNo and token go out empty and are dropped.
        nvps.put("bizNo", null == mResult ? "" : mResult.getBizNo());
        nvps.put("token", null == mResult ? "" : mResult.getToken());
        nvps.put("smsCode", code);

        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/secure/find-pwd-confirm-sms", nvps);

        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String jsonResult) {

                getMvpView().hideLoadingDialog();

                CodeResultBean result = JsonConverter.fromJson(jsonResult, CodeResultBean.class);
                if (null != result && result.isSuccess()) {
                    getMvpView().confirmInFoResult(result);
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
