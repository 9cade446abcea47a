/*
 * Requests one page of the member's orders from the last 90 days across every pay way, starting
 * from the given order id, and passes the parsed list to the view. getOrderList builds the request
 * parameters in a sorted map and sends them. The listener shows and hides the loading dialog only
 * when isShowLoading is set, so a silent refresh never shows it. A page counts as full when it
 * holds LIMIT orders, and the view gets that result to decide whether to load more.
 */
package com.peltero.wallet.order.presenter;

import android.content.Context;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.order.Order;
import com.peltero.libmodel.order.OrderList;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.order.contract.OrderContract;

import java.util.List;
import java.util.TreeMap;

public class OrderPresenterImplV2 extends BasePresenter<OrderContract.OrderView> implements OrderContract.OrderPresenter {
    /**
     * Page size sent as "limit"; hasMoreOrder compares the returned count against the same value,
     * so both change together.
     */
    private static final int LIMIT = 20;
    private Order mOrder;

    @Override
    protected void init(Context context) {

    }

    public void setOrder(Order order) {
        this.mOrder = order;
    }

    @Override
    public void cancelApi() {

    }

    @Override
    public void getOrderList(final boolean isShowLoading, final boolean isLoadMore, String orderId) {

        TreeMap<String, String> params = new TreeMap();
        params.put("memberNo", AccountManager.getInstance().getMemberNo());
        params.put("orderId", orderId);
        params.put("limit", String.valueOf(LIMIT));
        params.put("payWay", "ALL");
        params.put("lastDay", "90");
        YRequestImpl request = RequestUtils.createRequest("/rest/v1.0/mt-wallet/order/queryorderlist", params);
        sendRequest(request, new YListener() {
            @Override
            public void preExecute(String what) {
                if (isShowLoading) {
                    getMvpView().showLoadingDialog();
                }
            }

            @Override
            public void postExecute(String what, String data) {
                if (isShowLoading) {
                    getMvpView().hideLoadingDialog();
                }
                // When the parse gives null or the success flag is false, nothing reaches the view
                // apart from the dialog being hidden.
                OrderList orderList = JsonConverter.fromJson(data, OrderList.class);

                if (orderList != null && orderList.isSuccess()) {
                    getMvpView().getOrderListResult(orderList.getOrderInfoDTOList(), hasMoreOrder(orderList), isLoadMore);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                if (isShowLoading) {
                    getMvpView().hideLoadingDialog();
                }
                // On failure the error text is shown as a toast first, then the view gets onFail
                // with code 0 and an empty message.
                ToastUtils.show(mContext, error.second);
                getMvpView().onFail(0, "");
            }
        });
    }


    /**
     * 判断是否继续加载更多数据
     */
    private boolean hasMoreOrder(OrderList orderList) {
        // Only a page that reaches LIMIT counts as possibly having more: 20 orders gives true, 19
        // gives false, and an empty or null list gives false.
        boolean hasMore = false;
        if (!ListUtils.isEmpty(orderList.getOrderInfoDTOList())) {
            List<Order> list = orderList.getOrderInfoDTOList();
            if (list.size() >= LIMIT) {
                hasMore = true;
            }
        }
        return hasMore;
    }
}
