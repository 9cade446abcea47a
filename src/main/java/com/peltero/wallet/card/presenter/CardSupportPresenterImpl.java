/*
 * Fetches the list of cards supported for payment and hands the parsed entries to the view, with a
 * loading dialog shown for the duration of the request.
 */
package com.peltero.wallet.card.presenter;

import android.content.Context;
import android.util.Pair;

import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.card.CardSupportList;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.card.contract.CardSupportContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.TreeMap;

public class CardSupportPresenterImpl extends BasePresenter<CardSupportContract.CardSupportView> implements CardSupportContract.CardSupportPresenter{

    @Override
    protected void init(Context context) {

    }

    @Override
    public void getCardSupportList() {
        TreeMap<String, String> params = new TreeMap<>();
        // The business type is fixed to PAY; the method takes no parameter to query another.
        params.put("bussType", "PAY");
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-cardaccount/card-support/query-support-card", params);

        sendRequest(request, new YListener() {

            @Override
            public void preExecute(String requestTag) {

                getMvpView().showLoadingDialog();

            }

            @Override
            public void postExecute(String requestTag, String jsonString) {

                getMvpView().hideLoadingDialog();

                CardSupportList cardSupport = JsonConverter.fromJson(jsonString, CardSupportList.class);

                // An unparseable response is dropped, so the view gets no callback, only the
                // closed dialog.
                if (cardSupport != null) {

                    getMvpView().getCardSupportResult(cardSupport.getSupportCardInfos());

                }

            }

            // Failures close the dialog and toast the server message from result.second; the view
            // itself is not notified.
            @Override
            public void postExecuteFail(String requestTag, Pair<String, String> result) {

                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, result.second);


            }
        });
    }

    @Override
    public void cancelApi() {

    }




}
