/*
 * Logs the signed-in member out on the server. loginOut reads the member number and access token
 * from the AccountManager singleton, builds a request for the logout path and hands it to
 * sendRequest with a listener. The listener shows the view's loading dialog before the call and
 * hides it on either outcome. The view hears about the logout only when the parsed reply reports
 * success; a failure shows the error text as a toast.
 */
package com.peltero.wallet.user.presenter;

import android.content.Context;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.base.BaseModel;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.user.contract.AboutUsContract;

import java.util.TreeMap;

public class AboutUsPresenterImpl extends BasePresenter<AboutUsContract.AboutUsView> implements AboutUsContract.AboutUsPresenter {
    @Override
    public void cancelApi() {

    }

    @Override
    protected void init(Context context) {

    }

    @Override
    public void loginOut() {
        TreeMap<String, String> nvps = new TreeMap<>();
        nvps.put("memberNo", AccountManager.getInstance().getMemberNo());
        nvps.put("accessToken", AccountManager.getInstance().getToken());
        final YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/user/logout", nvps);

        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String jsonResult) {

                getMvpView().hideLoadingDialog();
                // A reply that fails to parse or reports failure ends here silently: the dialog is
                // already hidden, no toast is shown and loginOutResult is not called.
                BaseModel loginOutResult = JsonConverter.fromJson(jsonResult, BaseModel.class);
                if (null != loginOutResult && loginOutResult.isSuccess()) {
                    getMvpView().loginOutResult();
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                // error.second is the message half of the failure pair, shown as it stands.
                ToastUtils.show(mContext, error.second);
            }
        });
    }
}
