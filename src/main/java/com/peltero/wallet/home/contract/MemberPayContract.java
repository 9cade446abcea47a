/*
 * Member-pay MVP pair: the presenter fetches member-pay orders with an isSdkGetRequest flag, and
 * the view receives them as a list.
 */
package com.peltero.wallet.home.contract;

import com.peltero.libmodel.order.Order;
import com.peltero.wallet.mvp.MvpView;

import java.util.List;

public class MemberPayContract {
    public interface MemberPayView extends MvpView {
        void getMemberPayOrderResult(List<Order> orderList);
    }

    public interface MemberPayPresenter {
        void getMemberPayOrder(boolean isSdkGetRequest);
    }
}
