/*
 * Runs the SMS-verified card binding flow against three wallet endpoints. getSmscode creates a
 * bind order and stores the returned CodeResultBean in mResult; getSmscodeAgain and bindCard then
 * send that result's bizNo, so a code must be requested before binding. Each request shows a
 * loading dialog, hides it on completion and toasts the server message on failure. The sign way
 * string set by the caller only feeds isNeedSign.
 */
package com.peltero.wallet.card.presenter;

import android.content.Context;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.card.CardInfo;
import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.card.contract.BindCardVerfyContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.TreeMap;

public class BindCardVerfyPresenterImpl extends  BasePresenter<BindCardVerfyContract.BindCardVerfyView> implements  BindCardVerfyContract.BindCardVerfyPresenter {

    /**
     * Compared against ASYNCH_SIGN by isNeedSign; it is null until setSignWay is called, which
     * makes isNeedSign return false.
     */
    private String mSignWay;
    /**
     * Latest parsed order or resend response; it is replaced on every successful parse, so its
     * bizNo comes from the most recent such call.
     */
    private CodeResultBean mResult;

    public CodeResultBean getResult() {
        return mResult;
    }



    @Override
    protected void init(Context context) {

    }

    public void setSignWay(String signWay) {
        mSignWay = signWay;
    }

    public boolean isNeedSign() {
        return "ASYNCH_SIGN".equals(mSignWay);
    }

    //获取验证码
    @Override
    public void getSmscode(TreeMap params) {
        // Null or empty parameters make the call a no-op: no request, no loading dialog, no view
        // callback.
        if (params == null || params.isEmpty()) {
            return;
        }



        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/bindcard/createorder", params);

        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String requestTag) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String requestTag, String jsonString) {

                getMvpView().hideLoadingDialog();

                // Only a parsed result is stored and announced; if parsing yields null the
                // previous mResult stays and the view hears nothing.
                CodeResultBean codeResultBean = JsonConverter.fromJson(jsonString, CodeResultBean.class);
                if(codeResultBean!=null){

                    mResult = codeResultBean;

                    getMvpView().getSmsCodeResult();
                }

            }

            @Override
            public void postExecuteFail(String requestTag, Pair<String, String> result) {

                getMvpView().hideLoadingDialog();

                ToastUtils.show(mContext,result.second);
            }
        });

    }


    //重新获取验证码
    @Override
    public void getSmscodeAgain() {

        TreeMap<String, String> params = new TreeMap<>();

        params.put("memberNo",AccountManager.getInstance().getMemberNo());
        // Without a prior order the bizNo is sent as an empty string rather than left out.
        params.put("bizNo", mResult == null ? "" : mResult.getBizNo());

        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/bindcard/sendsms", params);

        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String requestTag) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String requestTag, String jsonString) {

                getMvpView().hideLoadingDialog();

                CodeResultBean codeResultBean = JsonConverter.fromJson(jsonString, CodeResultBean.class);
                if(codeResultBean!=null){

                    mResult = codeResultBean;

                    getMvpView().getSmsCodeResult();
                }
            }

            @Override
            public void postExecuteFail(String requestTag, Pair<String, String> result) {

                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext,result.second);
            }
        });


    }

    @Override
    public void bindCard(TreeMap<String, String> params) {
        if(params == null){
             return;
        }

        // Binding needs the bizNo from a code request, so without one the user is told to request
        // a code first and nothing is sent.
        if(mResult == null){
            ToastUtils.show(mContext,"请先获取验证码");
            return;
        }

        // The caller's map is modified in place: memberNo and bizNo are added, overwriting any
        // entries with those keys.
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("bizNo", mResult == null ? "" : mResult.getBizNo());


        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/bindcard/confirmsms", params);

        sendRequest(request, new YListener() {

            @Override
            public void preExecute(String requestTag) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String requestTag, String jsonString) {


                getMvpView().hideLoadingDialog();

                CardInfo cardBindEntity = JsonConverter.fromJson(jsonString, CardInfo.class);

                // A parsed CardInfo goes to the view; an unparseable response only closes the
                // loading dialog.
                if(cardBindEntity!=null){
                    getMvpView().bindCardResult(cardBindEntity);
                }
            }

            @Override
            public void postExecuteFail(String requestTag, Pair<String, String> result) {

                getMvpView().hideLoadingDialog();

                ToastUtils.show(mContext,result.second);
            }
        });


    }

    @Override
    public void cancelApi() {

    }
}
