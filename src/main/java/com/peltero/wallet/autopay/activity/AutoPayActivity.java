/*
 * Lists the user's auto-debit grants through an MVP presenter. initView creates the adapter with
 * no data, bindListener makes item clicks open the detail screen for a result using the grant
 * number, and bindData sets the title and asks the presenter for the list. The presenter delivers
 * the list to getAutoListResult. When the detail screen returns RESULT_OK after a grant is closed,
 * the list is fetched again.
 */
package com.peltero.wallet.autopay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.peltero.libmodel.autopay.PayGrantBean;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.autopay.adapter.AutoPayAdapter;
import com.peltero.wallet.autopay.contract.AutoPayContract;
import com.peltero.wallet.autopay.presenter.AutoPayPresenterImpl;
import com.peltero.wallet.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动扣款授权
 *
 */
public class AutoPayActivity extends BaseMvpActivity<AutoPayContract.AutoPayView,
        AutoPayPresenterImpl> implements AutoPayContract.AutoPayView {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    private AutoPayAdapter mAdapter;
    /**
     * Tags detail-screen launches so onActivityResult can tell their results apart.
     */
    private static final int REQUEST_DETAIL_CODE = 0x0001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autopay);
    }

    @Override
    public void initView() {
        // The adapter starts without data and is filled later by getAutoListResult.
        mAdapter = new AutoPayAdapter(this, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void bindListener() {
        // bindListener uses mAdapter, so it relies on initView having already run.
        mAdapter.setOnItemClickListener(new AutoPayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PayGrantBean payGrantBean) {
                AutopayDetailActivity.startMe(AutoPayActivity.this, payGrantBean.getGrantNo(),
                        REQUEST_DETAIL_CODE);
            }
        });
    }

    @Override
    public void bindData() {
        getTopbar().setTitle(getResources().getString(R.string.user_auto_pay));
        getPresenter().getAutoList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the detail request triggers a reload. A back press without closing
        // leaves the list as it is.
        if (RESULT_OK == resultCode) {
            if (REQUEST_DETAIL_CODE == requestCode) {
                getPresenter().getAutoList();
            }
        }
    }

    /**
     * Plain launch, since this screen returns no result to its caller.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, AutoPayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected AutoPayPresenterImpl createPresenter() {
        return new AutoPayPresenterImpl();
    }

    @Override
    public void onFail(int requestId, String errorMsg) {
    }

    /**
     * ****************************** MVP ************************************
     */

    @Override
    public void getAutoListResult(List<PayGrantBean> payGrantBeanList) {
        // A null or empty list shows the empty layout and clears the adapter.
        if (ListUtils.isEmpty(payGrantBeanList)) {
            //无数据
            mLayoutEmpty.setVisibility(View.VISIBLE);
            // An empty list replaces the previous data so that no stale rows remain.
            mAdapter.setData(new ArrayList<PayGrantBean>());
        } else {
            //有数据
            mLayoutEmpty.setVisibility(View.GONE);
            mAdapter.setData(payGrantBeanList);
        }
    }

}
