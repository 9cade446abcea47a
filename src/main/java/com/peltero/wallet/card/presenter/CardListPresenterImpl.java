/*
 * Loads the member's bound cards and unbinds a card through the wallet bind-card endpoints,
 * showing a loading dialog around each request and toasting the server message on failure.
 * getBankList passes the parsed list to the view, while unBindCard reports success only when the
 * parsed response says so. hasNeedSignCard is a separate check callers run over a loaded list to
 * see whether any card needs signing.
 */
package com.peltero.wallet.card.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.base.BaseModel;
import com.peltero.libmodel.card.CardInfo;
import com.peltero.libmodel.card.CardListBean;
import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.card.contract.CardListContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.List;
import java.util.TreeMap;

public class CardListPresenterImpl extends BasePresenter<CardListContract.CardListView> implements CardListContract.CardListPresenter {

    @Override
    protected void init(Context context) {

    }


    @Override
    public void getBankList() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("businessType","MY_BAG");

        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/bindcard/batch-query-bind-card", params);

        sendRequest(request, new YListener() {

            @Override
            public void preExecute(String requestTag) {

                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String requestTag, String jsonString) {

                getMvpView().hideLoadingDialog();

                CardListBean cardListBean = JsonConverter.fromJson(jsonString, CardListBean.class);

                // An unparseable response shows a fixed failure string from resources instead of a
                // server message, since there is no message to show.
                if (cardListBean == null) {

                    ToastUtils.show(mContext, mContext.getResources().getString(R.string.get_bank_list_failed));
                } else {

                    // The list is passed straight through without filtering.
                    getMvpView().getBankListResult(cardListBean.getBindCardInfoDTOList());
                }
            }

            @Override
            public void postExecuteFail(String requestTag, Pair<String, String> result) {

                // 取消加载框
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, result.second);
            }
        });



    }

    /**
     * codeResultBean must be non-null because its getters are called directly; a null or empty
     * bind id, bizNo or token is sent as an empty string, so a null token becomes token set to an
     * empty string.
     */
    @Override
    public void unBindCard(String bindId, CodeResultBean codeResultBean) {
        TreeMap<String, String> params = new TreeMap<>();

        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("mtBindId", TextUtils.isEmpty(bindId) ? "" : bindId);
        params.put("bizNo", TextUtils.isEmpty(codeResultBean.getBizNo()) ? "" : codeResultBean.getBizNo());
        params.put("token", TextUtils.isEmpty(codeResultBean.getToken()) ? "" : codeResultBean.getToken());

        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/bindcard/unbindcard", params);

        sendRequest(request, new YListener() {

            @Override
            public void preExecute(String requestTag) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String requestTag, String jsonString) {

                getMvpView().hideLoadingDialog();

                BaseModel baseModel = JsonConverter.fromJson(jsonString, BaseModel.class);

                // A parsed response that is not a success leaves the view untouched with no toast,
                // only the dialog closed.
                if(baseModel!=null && baseModel.isSuccess()){

                      getMvpView().unBindCardSuccess();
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


    /**
     * Returns true at the first card whose needUpopSign equals true ignoring case, so TRUE or True
     * also count; a list ListUtils reports empty, or one with no such card, gives false.
     */
    public boolean hasNeedSignCard(List<CardInfo> bankInfoList) {
        if (!ListUtils.isEmpty(bankInfoList)) {
            for (CardInfo bankInfo : bankInfoList) {
                if ("true".equalsIgnoreCase(bankInfo.getNeedUpopSign())) {
                    return true;
                }
            }
        }
        return false;
    }

}
