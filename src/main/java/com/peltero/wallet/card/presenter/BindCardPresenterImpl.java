/*
 * Looks up a card number on the server, which both checks whether it is already bound and returns
 * its BIN info. The presenter shows a loading dialog around the call, passes a parsed CardBin to
 * the view, routes one specific error code to the view's already-bound callback and toasts any
 * other error message.
 */
package com.peltero.wallet.card.presenter;

import android.content.Context;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.NumberUtils;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.card.CardBin;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.card.contract.BindCardContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.TreeMap;

public class BindCardPresenterImpl extends BasePresenter<BindCardContract.BindCardView> implements BindCardContract.BindCardPresenter {


    @Override
    public void queryCardBinInfo(String bankCardNo) {

        TreeMap<String, String> params = new TreeMap<>();

        params.put("bankCardNo", NumberUtils.removeSpaceCardNo(bankCardNo));
        params.put("memberNo", AccountManager.getInstance().getMemberNo());


        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/bindcard/checkbindstatusandgetbininfo", params);

        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String requestTag) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void  postExecute(String requestTag, String jsonString) {

                // 关闭加载框
                getMvpView().hideLoadingDialog();


                CardBin queryCardBinReponse =
                        JsonConverter.fromJson(jsonString, CardBin.class);

                // A response that fails to parse is dropped silently, leaving the view with no
                // result callback.
                if (queryCardBinReponse != null) {
                    getMvpView().queryCardBinResult(queryCardBinReponse);
                }
            }

            // On failure the loading dialog is closed first; only the error code matching
            // result.first takes the already-bound path, and every other failure shows
            // result.second as a toast.
            @Override
            public void postExecuteFail(String requestTag, Pair<String, String> result) {

                // 关闭加载框
                getMvpView().hideLoadingDialog();

                // 卡已绑定
                if (result != null && "WT14902".equals(result.first)) {

                    getMvpView().cardHasBindFail();

                } else {

                    ToastUtils.show(mContext, result.second);

                }
            }


        });


    }

    @Override
    protected void init(Context context) {


    }

    @Override
    public void cancelApi() {

    }



}
