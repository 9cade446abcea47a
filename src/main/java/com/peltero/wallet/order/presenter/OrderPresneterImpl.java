/*
 * Loads member orders grouped by month and flattens them into one list. In that list a header
 * Order, flagged as a month order and holding the month's count and amount, comes before each
 * month's orders. The status set through setOrderStatus picks the query filters. The order given
 * to setOrder lets a load-more page skip repeating the header of the month it continues, so both
 * setters should be called before getOrderList. The page-full check counts only real orders across
 * all month groups, never headers.
 */
package com.peltero.wallet.order.presenter;

import android.content.Context;
import android.util.Pair;

import com.peltero.base.manager.AccountManager;
import com.peltero.base.utils.RequestUtils;
import com.peltero.libmodel.order.Order;
import com.peltero.libmodel.order.OrderList;
import com.peltero.libmodel.order.OrderMonthSummary;
import com.peltero.network.YListener;
import com.peltero.network.YRequestImpl;
import com.peltero.utils.JsonConverter;
import com.peltero.utils.ListUtils;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.mvp.BasePresenter;
import com.peltero.wallet.order.contract.OrderContract;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class OrderPresneterImpl extends BasePresenter<OrderContract.OrderView> implements OrderContract.OrderPresenter {
    /**
     * Page size in real orders per request; hasMoreOrder tests the summed order count against it.
     */
    private static final int LIMIT = 10;
    private Order mOrder;
    private int mOrderStatus;//0 待扣款 1成功

    @Override
    protected void init(Context context) {

    }

    public void setOrder(Order order) {
        this.mOrder = order;
    }

    public void setOrderStatus(int orderStatus) {
        this.mOrderStatus = orderStatus;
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
        // Only 0 selects the pending filters: member pay, INIT status and the last 30 days. Any
        // other value queries successful orders of all pay ways with no day window.
        if (mOrderStatus == 0) {
            params.put("payWay", "MEMBER_PAY");
            params.put("orderStatus", "INIT");
            params.put("lastDay", "30");
        } else {
            params.put("payWay", "ALL");
            params.put("orderStatus", "SUCCESS");
        }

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
                // Any non-null parsed summary reaches the view, with no success check. When the
                // summary has no month groups, buildOrderList returns null and that null is passed
                // on.
                OrderMonthSummary orderMonthSummary = JsonConverter.fromJson(data, OrderMonthSummary.class);
                if (orderMonthSummary != null) {
                    getMvpView().getOrderListResult(buildOrderList(orderMonthSummary, isLoadMore), hasMoreOrder(orderMonthSummary), isLoadMore);
                }
            }

            @Override
            public void postExecuteFail(String what, Pair<String, String> error) {
                if (isShowLoading) {
                    getMvpView().hideLoadingDialog();
                }
                ToastUtils.show(mContext, error.second);
                getMvpView().onFail(0, "");
            }
        });
    }

    /**
     * 配置订单列表，按月份插入月份头部订单后有序封装
     */
    private List<Order> buildOrderList(OrderMonthSummary orderMonthSummary, boolean isLoadMore) {
        // Example with mOrder in month A and a load-more response of groups A then B: the result
        // is A's orders, a header for B, then B's orders. Without load more, the list would start
        // with a header for A.
        List<Order> orders;
        if (ListUtils.isEmpty(orderMonthSummary.getOrderMonthSummaryDTOList())) {
            orders = null;
        } else {
            List<OrderList> list = orderMonthSummary.getOrderMonthSummaryDTOList();
            orders = new ArrayList<Order>();
            for (int i = 0; i < list.size(); i++) {
                OrderList orderList = list.get(i);
                // Only index 0 is checked, so a month that repeats later in the same page still
                // gets its own header.
                if (isLoadMore && i == 0 && mOrder != null && orderList.getMonth().equals(mOrder.getMonth())) {//如果是加载更多的第一条数据，并且月份相同，则不添加对应月份头部订单信息
                    if (!ListUtils.isEmpty(orderList.getOrderInfoDTOList())) {
                        orders.addAll(orderList.getOrderInfoDTOList());
                    }
                } else {
                    // The header carries only the month, its order count, its amount total and the
                    // month flag.
                    Order orderMonth = new Order();
                    orderMonth.setOrderMonth(orderList.getMonth());
                    orderMonth.setOrderCount(orderList.getOrderCount());
                    orderMonth.setOrderAmountCount(orderList.getOrderAmountCount());
                    orderMonth.setMonthOrder(true);
                    orders.add(orderMonth);

                    if (!ListUtils.isEmpty(orderList.getOrderInfoDTOList())) {
                        orders.addAll(orderList.getOrderInfoDTOList());
                    }

                }
            }
        }
        return orders;
    }

    /**
     * 判断是否继续加载更多数据
     */
    private boolean hasMoreOrder(OrderMonthSummary orderMonthSummary) {
        boolean hasMore = false;
        if (!ListUtils.isEmpty(orderMonthSummary.getOrderMonthSummaryDTOList())) {
            List<OrderList> list = orderMonthSummary.getOrderMonthSummaryDTOList();
            // Example: groups holding 6 and 4 orders sum to 10, which reaches LIMIT, so more is
            // assumed. Groups of 6 and 3 sum to 9 and loading stops. A group with a null order
            // list adds 0.
            int size = 0;
            for (OrderList orderList : list) {
                size += orderList.getOrderInfoDTOList() == null ? 0 : orderList.getOrderInfoDTOList().size();
            }

            if (size >= LIMIT) {
                hasMore = true;
            }
        }
        return hasMore;
    }
}
