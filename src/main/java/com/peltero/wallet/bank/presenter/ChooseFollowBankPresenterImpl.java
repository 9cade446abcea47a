/*
 * Loads and saves the current member's followed banks through two requests, both keyed by the
 * member number from the account manager. Each request shows a loading dialog when it starts and
 * hides it on every outcome. A reply counts as success only if it parses and reports success;
 * otherwise the view gets the matching failed callback. A transport failure also shows the error
 * text as a toast. The save call sends all chosen bank codes as one comma-separated value.
 */
package com.peltero.wallet.bank.presenter;

import android.content.Context;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.bank.BankInfoBean;
import com.peltero.libmodel.bank.BankList;
import com.peltero.libmodel.base.BaseModel;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.bank.contract.ChooseFollowBankContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.List;
import java.util.TreeMap;

public class ChooseFollowBankPresenterImpl extends BasePresenter<ChooseFollowBankContract.ChooseFollowBankView> implements ChooseFollowBankContract.ChooseFollowBankPresent {

    @Override
    protected void init(Context context) {

    }


    @Override
    public void getFollowedBankListInfo() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());

        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/attention-bank/query-attentionbanklist", params);

        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                BankList bankListResult = JsonConverter.fromJson(data, BankList.class);
                // A null result, meaning the data did not parse into a BankList, is treated like a
                // failed reply.
                if (bankListResult != null && bankListResult.isSuccess())
                    getMvpView().getFollowedBankListResult(bankListResult);
                else getMvpView().getFollowedBankListFailed();
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorInfo) {
                getMvpView().hideLoadingDialog();
                // The second part of the error pair is shown to the user; the first part is not
                // used here.
                ToastUtils.show(mContext, errorInfo.second);
                getMvpView().getFollowedBankListFailed();
            }
        });
    }

    @Override
    public void updateBankListInfo(List<BankInfoBean> bankInfoBeanList) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        StringBuilder sb = new StringBuilder();

        // An empty list sends an empty bankCode. Cutting the last character from an empty builder
        // would throw.
        if (bankInfoBeanList.isEmpty()) {
            params.put("bankCode", "");
        } else {
            for (BankInfoBean ban : bankInfoBeanList) {
                sb.append(ban.getBankCode() + ",");
            }
            // Each code is followed by a comma, and the last comma is removed: codes X and Y build
            // "X,Y," and send "X,Y".
            params.put("bankCode", sb.toString().substring(0, sb.toString().length() - 1));
        }

        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/attentionbank/addorupdateattentionbank", params);

        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog(true);
            }

            @Override
            public void postExecute(String what, String data) {
                getMvpView().hideLoadingDialog();
                BaseModel baseModel = JsonConverter.fromJson(data, BaseModel.class);
                // As with the query, a reply that fails to parse counts as failure.
                if (baseModel != null && baseModel.isSuccess()) getMvpView().updateBankListInfoResult();
                else getMvpView().updateBankListInfoFailed();
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorInfo) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, errorInfo.second);
                getMvpView().updateBankListInfoFailed();
            }
        });
    }


    @Override
    public void cancelApi() {

    }

}
