/*
 * Loads the current member's unfinished member-pay orders and passes them to the view. A single
 * request goes out with fixed filters: pay way MEMBER_PAY, status INIT, at most 20 orders, lastDay
 * 1. The caller decides only whether a loading dialog and error toast are shown. A response
 * reaches the view only if it parses and reports success.
 */
package com.peltero.wallet.home.presenter;

import android.content.Context;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.order.OrderList;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.home.contract.MemberPayContract;
import com.peltero.wallet.mvp.BasePresenter;

import java.util.TreeMap;

public class MemberPayPresenterImpl extends
        BasePresenter<MemberPayContract.MemberPayView> implements
        MemberPayContract.MemberPayPresenter {

    @Override
    protected void init(Context context) {

    }

    @Override
    public void getMemberPayOrder(final boolean isShowLoading) {
        TreeMap<String, String> param = new TreeMap<>();
        // memberNo is read with no login check, unlike the map presenter, which sends an empty
        // value when logged out.
        param.put("memberNo", AccountManager.getInstance().getMemberNo());
        param.put("payWay", "MEMBER_PAY");
        param.put("limit", "20");
        param.put("orderStatus", "INIT");
        param.put("lastDay", "1");
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/order/queryorderlist", param);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                // The same flag controls both showing and hiding, so a silent call never touches
                // the dialog.
                if (isShowLoading) {
                    getMvpView().showLoadingDialog();
                }
            }

            @Override
            public void postExecute(String what, String info) {
                if (isShowLoading) {
                    getMvpView().hideLoadingDialog();
                }
                OrderList OrderList = JsonConverter.fromJson(info,
                        com.peltero.libmodel.order.OrderList.class);
                // Needs both a non-null parse and isSuccess. Otherwise the view gets no callback,
                // and the dialog has already been hidden.
                if (OrderList != null && OrderList.isSuccess()) {
                    getMvpView().getMemberPayOrderResult(OrderList.getOrderInfoDTOList());
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                // With isShowLoading false a failure is completely silent, with no toast and no
                // view callback.
                if (isShowLoading) {
                    getMvpView().hideLoadingDialog();
                    ToastUtils.show(mContext, error.second);
                }
            }
        });
    }

    @Override
    public void cancelApi() {
    }
}
