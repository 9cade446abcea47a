/*
 * Signs a card identified by a bind id through SMS verification, with every request sending
 * bindType UPOP_BIND. The caller sets the bind id, then createBindCardOrder opens an order and
 * stores its CodeResultBean; getSmscodeAgain and confirmSms send that result's bizNo, and
 * confirmSms adds the user's code. A successful resend stores its new result and reuses the
 * order-created callback, so the view handles both the same way.
 */
package com.peltero.wallet.card.presenter;

import android.content.Context;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.base.BaseModel;
import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.card.contract.SignCardContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.TreeMap;

public class SignCardPresenterImpl extends BasePresenter<SignCardContract.SignCardView>  implements   SignCardContract.SignCardPresenter {

    /**
     * Sent as mtBindId when the order is created; it must be set before createBindCardOrder or the
     * request carries a null value.
     */
    private String mBindId;
    /**
     * Holds the latest successful order or resend result; it stays null until one succeeds, and
     * its bizNo then ties later calls to that order.
     */
    private CodeResultBean codeResultBean;


    public void setBindId(String bindId) {
        mBindId = bindId;
    }

    /**
     * Returns null until an order or resend has succeeded.
     */
    public CodeResultBean getCodeResultBean(){

        return  codeResultBean;
     }

    @Override
    protected void init(Context context) {

    }


    @Override
    public void createBindCardOrder() {

        TreeMap<String, String> params = new TreeMap<>();

        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("mtBindId", mBindId);
        params.put("bindType", "UPOP_BIND");

        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/bindcard/createorder", params);

        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String requestTag) {

                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String requestTag, String jsonString) {

                getMvpView().hideLoadingDialog();

                CodeResultBean codeResultBean = JsonConverter.fromJson(jsonString, CodeResultBean.class);

                 // Unparseable and unsuccessful responses both end here with only the dialog
                 // closed; only success stores the result and notifies the view.
                 if(codeResultBean==null)
                     return;

                if (codeResultBean.isSuccess()) {

                    // The qualified name is needed because the local variable shadows the field of
                    // the same name.
                    SignCardPresenterImpl.this.codeResultBean=codeResultBean;
                    getMvpView().createBindCardOrderResult();


              }

            }

            @Override
            public void postExecuteFail(String requestTag, Pair<String, String> result) {

                getMvpView().hideLoadingDialog();

                // Unlike the other failure paths, this one hands the message to the view's onFail
                // with code 0 instead of showing a toast.
                getMvpView().onFail(0,result.second);

            }
        })
        ;


    }



    @Override
    public void getSmscodeAgain() {
        TreeMap<String, String> params = new TreeMap<>();

        params.put("memberNo",AccountManager.getInstance().getMemberNo());
        // Before any successful order the bizNo is sent as an empty string.
        params.put("bizNo", codeResultBean == null ? "" : codeResultBean.getBizNo());
        params.put("bindType", "UPOP_BIND");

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
                if(codeResultBean==null){
                    return;
                }

                if(codeResultBean.isSuccess()){

                    SignCardPresenterImpl.this.codeResultBean=codeResultBean;
                    // The view gets the same callback as order creation, so a resent code looks
                    // like a fresh order result.
                    getMvpView().createBindCardOrderResult();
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
    public void confirmSms(String smsCode) {
        TreeMap<String, String> params = new TreeMap<>();

        params.put("memberNo",AccountManager.getInstance().getMemberNo());
        // The code is passed through as given, with no empty or null check here.
        params.put("smsCode",smsCode);
        params.put("bizNo", codeResultBean == null ? "" : codeResultBean.getBizNo());
        params.put("bindType", "UPOP_BIND");



        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/bindcard/confirmsms", params);

        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String requestTag) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String requestTag, String jsonString) {

                getMvpView().hideLoadingDialog();

                BaseModel baseModel = JsonConverter.fromJson(jsonString, BaseModel.class);

                if(baseModel==null){
                    return;
                }

                // Only a parsed, successful response calls confirmResult; anything else just
                // closes the dialog.
                if(baseModel.isSuccess()){

                        getMvpView().confirmResult();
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
