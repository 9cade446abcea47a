/*
 * Looks up card bin information for a bank card number entered on the verification screen.
 * queryCardBinInfo removes spaces from the number with NumberUtils, posts it to the
 * supported-card-bin query path and hands the parsed CardBin to the view. A loading dialog covers
 * the call, and failures show the server message as a toast.
 */
package com.peltero.wallet.user.presenter;

import android.content.Context;
import android.util.Pair;

import com.peltero.base.utils.NumberUtils;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.card.CardBin;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.user.contract.UserVerfyContract;

import java.util.TreeMap;

public class UserVerfyPresenterImpl extends BasePresenter<UserVerfyContract.UserVerfyView> implements UserVerfyContract.UserVerfyPresenter {
    @Override
    public void cancelApi() {

    }

    @Override
    protected void init(Context context) {

    }

    /**
     * 查询卡 bin 信息接口<br/>
     * @param cardNo 卡号，可含空格
     */
    @Override
    public void queryCardBinInfo(String cardNo) {

        TreeMap<String,String> nvps = new TreeMap<>();
        // Per the method doc, the entered number may contain spaces; the number returned by
        // NumberUtils.removeSpaceCardNo is what goes under bankCardNo.
        nvps.put("bankCardNo", NumberUtils.removeSpaceCardNo(cardNo));

        YRequestImpl yRequest = RequestUtils.createRequest("/rest/v1.0/mt-wallet/bind-card/querySupportCardBinInfo", nvps);

        sendRequest(yRequest, new YListener() {
            @Override
            public void preExecute(String what) {
                getMvpView().showLoadingDialog();
            }

            @Override
            public void postExecute(String what, String jsonResult) {

                getMvpView().hideLoadingDialog();

                CardBin cardBin = JsonConverter.fromJson(jsonResult, CardBin.class);
                // No isSuccess check is made, so the view receives any CardBin that parsed,
                // whatever its status; only a null parse is dropped, with no callback and no
                // toast.
                if (null != cardBin) {
                    getMvpView().queryCardBinResult(cardBin);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                getMvpView().hideLoadingDialog();
                ToastUtils.show(mContext, error.second);
            }
        });
    }
}
