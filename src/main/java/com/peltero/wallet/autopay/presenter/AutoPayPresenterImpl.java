/*
 * Loads the signed-in member's list of payment grants from the wallet service and hands it to the
 * view. getAutoList sends one request keyed by the member number and shows a loading dialog while
 * it runs. It passes the grant list to the view only when the response parses and reports success,
 * and shows the error text as a toast on failure.
 */
package com.peltero.wallet.autopay.presenter;

import android.content.Context;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.autopay.PayGrantList;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.autopay.contract.AutoPayContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.TreeMap;

public class AutoPayPresenterImpl extends BasePresenter<AutoPayContract.AutoPayView>
        implements AutoPayContract.AutoPayPresenter {
    @Override
    protected void init(Context context) {

    }

    @Override
    public void getAutoList() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("memberNo", AccountManager.getInstance().getMemberNo());
        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/pay-grant/query-pay-grant-list", map);
        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String result) {
                getMvpView().hideLoadingDialog();
                // A response that fails to parse or does not report success only closes the
                // dialog; the view gets no list and no message.
                PayGrantList model = JsonConverter.fromJson(result, PayGrantList.class);
                if(model != null && model.isSuccess()){
                    getMvpView().getAutoListResult(model.getPayGrantList());
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> errorList) {
                getMvpView().hideLoadingDialog();
                // The second element of the error pair is the text shown to the user.
                ToastUtils.show(mContext, errorList.second);
            }
        });
    }

    @Override
    public void cancelApi() {

    }
}
