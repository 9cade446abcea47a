/*
 * Runs real-name verification as a sequence of server calls that share state. getSmscode starts
 * the flow with parameters built by the caller and keeps the returned CodeResultBean in mResult.
 * getSmscodeAgain and userVerfy then send that result's bizNo, which ties the resend and the code
 * check to the earlier request. userVerfy stores the returned member status, name and certificate
 * number in the local user and passes the bindId to the view. mSignWay is set from outside and
 * read only by isNeedSign.
 */
package com.peltero.wallet.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.manager.BroadcastManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.libmodel.user.UserVerfyBean;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.user.contract.UserVerfyInfoContract;

import java.util.TreeMap;

public class UserVerfyInfoPresenterImpl extends BasePresenter<UserVerfyInfoContract.UserVerfyInfoView> implements UserVerfyInfoContract.UserVerfyInfoPresenter {

    /**
     * Null until a getSmscode or getSmscodeAgain reply succeeds; each successful reply replaces
     * it, so bizNo always comes from the latest successful code request.
     */
    private CodeResultBean mResult;

    public CodeResultBean getResult() {
        return mResult;
    }

    /**
     * 操作方式,ASYNCH_SIGN--异步签约
     */
    private String mSignWay ;

    public void setSignWay(String signWay) {
        mSignWay = signWay;
    }

    /**
     * True only for the exact string ASYNCH_SIGN; a null or any other value gives false.
     */
    public boolean isNeedSign() {
        return "ASYNCH_SIGN".equals(mSignWay);
    }

    @Override
    protected void init(Context context) {

    }

    @Override
    public void cancelApi() {

    }

    /**
     * 实名认证获取短信验证码<br/>
     *
     * @param nvps 请求参数，为空时不发请求
     */
    @Override
    public void getSmscode(TreeMap nvps) {

        // A null or empty map returns at once, with no dialog, no request and no view callback.
        if (null == nvps || nvps.isEmpty()) {
            return;
        }

        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/cert/create-cert-info", nvps);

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
                    // Kept so that getSmscodeAgain and userVerfy can send its bizNo.
                    mResult = result;
                    getMvpView().getSmsCodeResult();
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
     * 重新发送短信验证码接口
     */
    @Override
    public void getSmscodeAgain() {

        TreeMap<String,String> nvps = new TreeMap<>();
        nvps.put("memberNo", AccountManager.getInstance().getMemberNo());
        // Without an earlier successful code request, bizNo is sent as an empty string rather than
        // null.
        nvps.put("bizNo", null == mResult ? "" : mResult.getBizNo());

        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/cert/again-cert-info", nvps);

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
                    mResult = result;
                    getMvpView().getSmsCodeResult();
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
     * 实名认证+绑卡接口<br/>
     *
     * @param smsCode 短信验证码
     */
    @Override
    public void userVerfy(String smsCode) {
        TreeMap<String, String> nvps = new TreeMap<>();
        nvps.put("memberNo", AccountManager.getInstance().getMemberNo());
        nvps.put("bizNo", null == mResult ? "" : mResult.getBizNo());
        nvps.put("smsCode", smsCode);

        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/cert/confirm-cert-info", nvps);

        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String jsonResult) {

                getMvpView().hideLoadingDialog();

                UserVerfyBean userVerfyResult = JsonConverter.fromJson(jsonResult, UserVerfyBean.class);
                // Success here is judged by a non-empty memberStatus, not by isSuccess. Name and
                // certificate number are then copied as given, even when empty.
                if (null != userVerfyResult && !TextUtils.isEmpty(userVerfyResult.getMemberStatus()) ) {
                    // 实名认证成功后，更新本地用户信息
                    AccountManager.getInstance().getUser().setMemberStatus(userVerfyResult.getMemberStatus());
                    AccountManager.getInstance().getUser().setName(userVerfyResult.getName());
                    AccountManager.getInstance().getUser().setCertificateNo(userVerfyResult.getCertificateNo());
                    // saveLocal persists the user returned by getUser after the three setters have
                    // run.
                    AccountManager.getInstance().saveLocal(AccountManager.getInstance().getUser());
                }

                // The broadcast and the view callback run for every reply, whether or not it
                // parsed or carried a status. When parsing gives null, the view receives a null
                // bindId.
                BroadcastManager.getInstance().sendLoginOutSuccessBroadcast(mContext);
                getMvpView().userVerfyResult(null == userVerfyResult ? null : userVerfyResult.getBindId());
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
            }
        });
    }
}
