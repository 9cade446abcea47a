/*
 * Drives the payment-password screens by sending wallet requests and passing the parsed results to
 * the view. setPassword sets a first password. validPswForReset checks the old password and keeps
 * the returned result, so resetPassword can send that bizNo and token with the new password.
 * validPswForBindcard checks a password before card binding, and the view can also supply the
 * token and bizNo itself through setToken and setBizNo. Each request shows the loading dialog when
 * it starts and hides it on success or failure, and every failure shows the server message as a
 * toast.
 */
package com.peltero.wallet.setting.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.manager.BroadcastManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.base.BaseModel;
import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.libmodel.user.PasswordSetBean;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.setting.contract.PayPswSettingContract;

import java.util.TreeMap;

public class PayPswSettingPresenterImpl extends BasePresenter<PayPswSettingContract.PayPswSettingView> implements PayPswSettingContract.PayPswSettingPresenter {

    private int mCurrentType;
    private String mOldPayPsw;//重置支付密码的原密码
    /**
     * Holds the bizNo and token that resetPassword sends. It is filled by a parsed
     * validPswForReset response or by setToken and setBizNo, and resetPassword reads it directly,
     * so one of those must have run before a reset.
     */
    private CodeResultBean mValidPswResult;
    @Override
    protected void init(Context context) {

    }

    public void setCurrentType(final int currentType){
        this.mCurrentType = currentType;
    }

    public void setToken(final String token) {
        // The holder is created lazily, so setToken and setBizNo can be called in either order and
        // the second call keeps the value the first one set.
        if(null == this.mValidPswResult) {
            this.mValidPswResult = new CodeResultBean();
        }
        this.mValidPswResult.setToken(token);
    }

    public void setBizNo(final String bizNo) {
        if(null == this.mValidPswResult) {
            this.mValidPswResult = new CodeResultBean();
        }
        this.mValidPswResult.setBizNo(bizNo);
    }

    @Override
    public void setPassword(String password) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("payPwd", password);
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        final YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/secure/init-secure-pwd", params);
        sendRequest(request, new YListener(){
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                PasswordSetBean passwordSetBean = JsonConverter.fromJson(data, PasswordSetBean.class);
                // A non-empty memberStatus updates the cached user, saves it locally and sends the
                // broadcast. A missing or empty status leaves the local account as it was.
                if (null != passwordSetBean
                        && !TextUtils.isEmpty(passwordSetBean.getMemberStatus())) {
                    AccountManager.getInstance().getUser().setMemberStatus(passwordSetBean.getMemberStatus());
                    AccountManager.getInstance().saveLocal(AccountManager.getInstance().getUser());
                    BroadcastManager.getInstance().sendLoginOutSuccessBroadcast(mContext);
                }
                // setPasswordResult is called whether or not the response parsed, so the view is
                // told after any successful response.
                getMvpView().setPasswordResult();
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
                // The view gets failure code 0 here and in resetPassword, and code 1 from the two
                // validation calls.
                getMvpView().onFail(0, null);
            }
        });
    }

    @Override
    public void validPswForReset(String oldPayPsw) {
        // The old password is stored before the request is sent, so resetPassword sends it as
        // oldPayPwd even if this validation fails. The field stays null unless this method ran.
        this.mOldPayPsw = oldPayPsw;
        final TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("payPwd", oldPayPsw);
        final YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/secure/valid-pwd-for-reset", params);
        sendRequest(request, new YListener(){
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                CodeResultBean codeResultBean = JsonConverter.fromJson(data, CodeResultBean.class);
                // A response that does not parse leaves mValidPswResult unchanged and gives the
                // view no callback beyond the hidden dialog.
                if(null != codeResultBean) {
                    // This replaces any token and bizNo set earlier through setToken or setBizNo.
                    mValidPswResult = codeResultBean;
                    getMvpView().validPswForResetResult(codeResultBean);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
                getMvpView().onFail(1, null);
            }
        });

    }

    @Override
    public void resetPassword(String newPsw, String sourceType) {
        final TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("payPwd",newPsw);
        // mOldPayPsw is null when the flow came through setToken and setBizNo rather than
        // validPswForReset. TreeMap still stores the null value under this key.
        params.put("oldPayPwd",mOldPayPsw);
        params.put("payPwdBizType",sourceType);
        params.put("memberNo",AccountManager.getInstance().getMemberNo());
        params.put("bizNo", mValidPswResult.getBizNo());
        params.put("token", mValidPswResult.getToken());
        final YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/secure/reset-pwd", params);
        sendRequest(request, new YListener(){
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                BaseModel baseModel = JsonConverter.fromJson(data, BaseModel.class);
                // Only a parsed response with isSuccess true reaches the view. In any other case
                // the dialog is hidden and no further callback follows.
                if(null != baseModel && baseModel.isSuccess()) {
                    getMvpView().resetPasswordSuccess();
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
                getMvpView().onFail(0, null);
            }
        });
    }

    @Override
    public void validPswForBindcard(String newPsw) {
        final TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("payPwd", newPsw);
        final YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/bindcard/frontcheck", params);
        sendRequest(request, new YListener(){
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                CodeResultBean codeResultBean = JsonConverter.fromJson(data, CodeResultBean.class);
                // Unlike validPswForReset, the result goes only to the view and is not kept in
                // mValidPswResult, so it does not affect a later resetPassword.
                if(null != codeResultBean) {
                    getMvpView().validPswForBindcardResult(codeResultBean);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
                getMvpView().onFail(1, null);
            }
        });
    }

    @Override
    public void cancelApi() {

    }
}
