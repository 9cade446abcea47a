/*
 * Shows one page of orders. newInstance stores the type, and onActivityCreated hands it to the
 * presenter as the order status before asking for the first page. Pull to refresh asks for the
 * first page again. Loading more first hands the presenter the last shown order, then asks for the
 * page after that order's id. Every answer comes back through getOrderListResult, which appends a
 * later page, or replaces the list and switches to the empty layout for a first page. A failure
 * only stops the spinners, so the list on screen stays as it was.
 */
package com.peltero.wallet.order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltero.libmodel.order.Order;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.mvp.BaseMvpFragment;
import com.peltero.wallet.order.activity.OrderDetailActivity;
import com.peltero.wallet.order.adapter.OrderAdapter;
import com.peltero.wallet.order.contract.OrderContract;
import com.peltero.wallet.order.presenter.OrderPresneterImpl;
import com.peltero.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * 交易记录列表页，按月分组。type 0 = 待扣款的会员订单, 1 = 成功的订单 (OrderPresneterImpl's
 * order status). Pull to refresh reloads the first page; load more pages by the last order id.
 */
public class OrderFragment extends BaseMvpFragment<OrderContract.OrderView, OrderPresneterImpl> implements OrderContract.OrderView {
    private static final String TYPE = "type";

    private XRecyclerView mRecyclerView;
    private LinearLayout mLayoutEmpty;
    private OrderAdapter mAdapter;

    /**
     * The type goes into the arguments bundle, so it survives the fragment being recreated;
     * onActivityCreated reads it back.
     */
    public static OrderFragment newInstance(int type) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        mLayoutEmpty = (LinearLayout) view.findViewById(R.id.layout_order_empty);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must come before the first getOrderList call below, because the status decides
        // which orders are fetched. A missing bundle or a missing key both fall back to 0.
        getPresenter().setOrderStatus(getArguments() == null ? 0 : getArguments().getInt(TYPE, 0));

        // The adapter starts with no data; the first non-empty answer fills it through updateData.
        mAdapter = new OrderAdapter(getActivity(), null);
        mAdapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void itemClick(Order order) {
                OrderDetailActivity.startMe(getActivity(), order);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Second argument false marks this as a first page, so the answer replaces the
                // list; the empty id means no page to continue from.
                getPresenter().getOrderList(false, false, "");
            }

            @Override
            public void onLoadMore() {
                // The last order shown lets the presenter merge a month that goes on in the next
                // page under the header already shown.
                getPresenter().setOrder(mAdapter.getLastOrder());
                getPresenter().getOrderList(false, true, mAdapter.getLastOrderId());
            }
        });

        // This initial load is the only call made with the first flag true. Like a refresh, it is
        // not a load more, so its answer takes the replace branch.
        getPresenter().getOrderList(true, false, "");
    }

    @Override
    public void getOrderListResult(List<Order> result, boolean hasMore, boolean isLoadMore) {
        // Both spinners are ended because this one callback answers refresh and load more alike.
        loadComplete();
        // A later page is appended even when it is empty. Only a first page can switch the view to
        // the empty layout.
        if (isLoadMore) {
            mAdapter.addMoreData(result);
        } else if (ListUtils.isEmpty(result)) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mLayoutEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.updateData(result);
        }
        // This runs on every answer, so a refresh that again reports more pages turns loading more
        // back on after an earlier end.
        mRecyclerView.setNoMore(!hasMore);
    }

    @Override
    public void onFail(int code, String msg) {
        // The list and the empty layout keep their state; only the spinners stop.
        loadComplete();
    }

    private void loadComplete() {
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    @Override
    protected OrderPresneterImpl createPresenter() {
        return new OrderPresneterImpl();
    }
}
