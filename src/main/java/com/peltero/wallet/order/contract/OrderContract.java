package com.peltero.wallet.order.contract;

import com.peltero.libmodel.order.Order;
import com.peltero.wallet.mvp.MvpView;

import java.util.List;

/**
 * @Description 交易记录MVP协议
 */
public class OrderContract {

    /**
     * View side of the contract. Each result delivers a list together with the isRefresh and
     * hasMore flags the view acts on.
     */
    public interface OrderView extends MvpView {

        /**
         * Get order list result.
         *
         * @param result
         *         the result
         * @param isRefresh
         *         the is refresh
         * @param hasMore
         *         the has more
         */
        void getOrderListResult(List<Order> result, boolean isRefresh, boolean hasMore);

    }

    /**
     * Presenter side. The cursor is passed as given, and the result returns through
     * getOrderListResult.
     */
    public interface OrderPresenter {

        /**
         * 获取订单列表
         *
         * @param isRefresh
         *            是否刷新
         * @param cursor
         *            the cursor.
         */
        void getOrderList(boolean isRefresh, boolean pullRefresh, String cursor);
    }
}
