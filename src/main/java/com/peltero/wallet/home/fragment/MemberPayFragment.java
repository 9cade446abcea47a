/*
 * Shows the member's pending orders in a horizontal, one-card-at-a-time list with previous and
 * next arrows, a total label and an empty layout. Orders are requested from the presenter on each
 * onResume with the flag false, and each time the fragment becomes visible to the user with the
 * flag true. getMemberPayOrderResult loads them into the adapter. Arrow visibility is reset by
 * configOrderButton after each load and recomputed from the first visible position whenever
 * scrolling stops.
 */
package com.peltero.wallet.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.peltero.libmodel.order.Order;
import com.peltero.wallet.R;
import com.peltero.wallet.home.adapter.MemberOrderAdapter;
import com.peltero.wallet.home.contract.MemberPayContract;
import com.peltero.wallet.home.presenter.MemberPayPresenterImpl;
import com.peltero.wallet.mvp.BaseMvpFragment;

import java.util.List;

public class MemberPayFragment extends BaseMvpFragment<MemberPayContract.MemberPayView, MemberPayPresenterImpl>
        implements MemberPayContract.MemberPayView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_order_total)
    TextView mTvOrderTotal;
    @BindView(R.id.image_last_order)
    ImageView mImageLastOrder;
    @BindView(R.id.image_next_order)
    ImageView mImageNextOrder;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;

    private LinearLayoutManager mLinearLayoutManager;

    private Unbinder mUnbinder;
    private MemberOrderAdapter mAdapter;

    /**
     * Adds nothing to the base onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_member_pay, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The empty layout stays visible until a non-empty order list arrives.
        mLayoutEmpty.setVisibility(View.VISIBLE);

        // Starts with no data; getMemberPayOrderResult fills it through updateData.
        mAdapter = new MemberOrderAdapter(getActivity(), null);
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Snaps one card per swipe, so the first visible position is the card on screen, which the
        // arrow logic and the click handler rely on.
        final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Arrows are recomputed only once scrolling settles. With 3 orders, stopping at
                // position 2 shows previous and hides next, and stopping at 0 hides previous. With
                // no items, the count minus one is -1, which equals the position returned when
                // nothing is visible, so next is hidden.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int visiblePosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                    if (visiblePosition == 0) {
                        mImageLastOrder.setVisibility(View.GONE);
                    } else {
                        mImageLastOrder.setVisibility(View.VISIBLE);
                    }
                    if (visiblePosition == mAdapter.getItemCount() - 1) {
                        mImageNextOrder.setVisibility(View.GONE);
                    } else {
                        mImageNextOrder.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Runs once at setup with the empty adapter, so the label starts at a count of 0.
        configOrderButton();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requests orders on every resume, with the flag false.
        getPresenter().getMemberPayOrder(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requests with the flag true each time the fragment becomes visible, and skips the
        // request while getPresenter() returns null.
        if (isVisibleToUser && getPresenter() != null) {
            getPresenter().getMemberPayOrder(true);
        }
    }

    @OnClick({R.id.image_last_order, R.id.image_next_order})
    public void onViewClicked(View view) {
        // This is null until onActivityCreated runs.
        if (mLinearLayoutManager == null) {
            return;
        }
        int currentPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        // A value of -1 means no item is laid out, so there is nothing to move from.
        if (currentPosition == -1) {
            return;
        }
        switch (view.getId()) {
            case R.id.image_last_order:
                // Previous needs a position of at least 1, and next needs one below the last
                // index. With 3 orders at position 1, previous scrolls to 0 and next scrolls to 2;
                // at position 2, next does nothing.
                if (currentPosition > 0 && currentPosition < mAdapter.getItemCount()) {
                    mRecyclerView.smoothScrollToPosition(currentPosition - 1);
                }
                break;
            case R.id.image_next_order:
                if (currentPosition >= 0 && currentPosition < mAdapter.getItemCount() - 1) {
                    mRecyclerView.smoothScrollToPosition(currentPosition + 1);
                }
                break;
        }

    }

    /**
     * Empty: a failed request leaves the list and the empty layout as they were.
     */
    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    /**
     * Writes the adapter's item count into the total label. When more than one order exists, it
     * sets the arrows for the first card; with 0 or 1 orders it leaves arrow visibility untouched.
     */
    private void configOrderButton() {
        if (mAdapter == null) {
            return;
        }
        mTvOrderTotal.setText("共" + mAdapter.getItemCount() + "笔待付款订单，滑动查看其他订单");
        if (mAdapter.getItemCount() > 1) {
            mImageNextOrder.setVisibility(View.VISIBLE);
            mImageLastOrder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the ButterKnife bindings before the base class tears the view down.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void getMemberPayOrderResult(List<Order> orderList) {

        // A null or empty list shows the empty layout and returns before the adapter and the label
        // are touched.
        if (orderList == null || orderList.size() <= 0) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            return;
        }

        mLayoutEmpty.setVisibility(View.GONE);
        if (mAdapter != null) {
            mAdapter.updateData(orderList);
            // After 100 ms the list scrolls back to the first card, matching the first-card arrow
            // state that configOrderButton sets below.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(0);
                }
            }, 100);
        }
        configOrderButton();
    }

    @Override
    protected MemberPayPresenterImpl createPresenter() {
        return new MemberPayPresenterImpl();
    }
}
