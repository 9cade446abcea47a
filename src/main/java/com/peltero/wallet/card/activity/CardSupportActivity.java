/*
 * Shows the banks whose cards are supported. bindData sets the title and asks the presenter for
 * the list. The result arrives in getCardSupportResult, which builds the adapter and attaches it
 * to the RecyclerView. A null or empty result leaves the list unset, and onFail does nothing, so
 * in both cases the screen stays blank.
 */
package com.peltero.wallet.card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.peltero.libmodel.card.CardSupport;
import com.peltero.utils.ListUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.card.adapter.CardSupportAdapter;
import com.peltero.wallet.card.contract.CardSupportContract;
import com.peltero.wallet.card.presenter.CardSupportPresenterImpl;
import com.peltero.wallet.mvp.BaseMvpActivity;

import java.util.List;

public class CardSupportActivity extends BaseMvpActivity<CardSupportContract.CardSupportView, CardSupportPresenterImpl>
        implements CardSupportContract.CardSupportView {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private CardSupportAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_support);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void bindData() {
        getTopbar().setTitle("目前支持的银行卡");
        getPresenter().getCardSupportList();
    }

    @Override
    public void getCardSupportResult(List<CardSupport> mCardList) {
        // The layout manager and adapter are created for each non-empty result, so a later result
        // replaces the adapter built before it.
        if(!ListUtils.isEmpty(mCardList)){
            mAdapter = new CardSupportAdapter(this, mCardList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    @Override
    protected CardSupportPresenterImpl createPresenter() {
        return new CardSupportPresenterImpl();
    }


    /**
     * Plain launch with no extras; the screen loads its list by itself through the presenter.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, CardSupportActivity.class);
        context.startActivity(intent);
    }
}
