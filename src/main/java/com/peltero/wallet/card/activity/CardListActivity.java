/*
 * Lists the user's bound bank cards and handles adding, unbinding and signing them. bindData
 * builds the adapter with no data and asks the presenter for the list; getBankListResult fills the
 * adapter and shows or hides the need-sign tip. A receiver registered in onCreate and unregistered
 * in onDestroy adds any card announced by a bind-success broadcast. Unbinding runs from a card
 * tap, to the dialog, to PayPswSettingActivity for a result. It then goes to the presenter, and
 * finally to unBindCardSuccess, which removes the card and broadcasts. Signing opens
 * SignCardActivity for a result and marks the card signed on RESULT_OK.
 */
package com.peltero.wallet.card.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.peltero.base.manager.BroadcastManager;
import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.card.CardInfo;
import com.peltero.libmodel.setting.CodeResultBean;
import com.peltero.libwidget.helper.SpaceItemDecoration;
import com.peltero.utils.DeviceUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.card.adapter.CardListAdapter;
import com.peltero.wallet.card.contract.CardListContract;
import com.peltero.wallet.card.dialog.UnBindCardDialog;
import com.peltero.wallet.card.presenter.CardListPresenterImpl;
import com.peltero.wallet.mvp.BaseMvpActivity;
import com.peltero.wallet.setting.activity.PayPswSettingActivity;

import java.util.List;

/**
 * 银行卡列表
 * <p>
 * 若中间绑定了银行卡，列表需要刷新
 */

public class CardListActivity extends BaseMvpActivity<CardListContract.CardListView, CardListPresenterImpl> implements CardListContract.CardListView {
    /**
     * These request codes tell the two screens started for a result apart in onActivityResult.
     */
    private static final int REQUEST_UNBIND_CARD_CODE = 0x01;
    private static final int REQUEST_CARD_SIGN_CODE = 0x02;
    /**
     * Extra keys that onActivityResult reads from the unbind verification result: a success flag
     * and a CodeResultBean.
     */
    public static final String UNBIND_CARD_STATUS = "unbind_card_status";
    public static final String UNBIND_CARD_VALID_RESULT = "unbind_card_valid_result";
    /**
     * Written only by the two-argument startMe; read in getIntentData and passed on to the
     * adapter.
     */
    private static final String IS_HIDE_CREDIT = "hide_credit";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_tip_need_sign)
    TextView mTvTipNeedSign; //提示需要签约通道

    private CardListAdapter mAdapter;
    private UnBindCardDialog mUnBindCardDialog;
    /**
     * The card targeted by the latest select or sign tap. onActivityResult and unBindCardSuccess
     * act on it, so a later tap replaces the target.
     */
    private CardInfo mOprateCard;
    private boolean isHideCredit;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // The broadcast must carry a CardInfo under "card_info_value". A missing or null value
            // is ignored, as is any broadcast that arrives before bindData has created the
            // adapter.
            if (intent != null && intent.hasExtra("card_info_value")) {
                CardInfo cardInfo = (CardInfo) intent.getSerializableExtra("card_info_value");
                if (cardInfo != null && mAdapter != null) {
                    mAdapter.addNewCard(cardInfo);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered at creation so that cards bound on other screens while this list is open are
        // added without reloading.
        BroadcastManager.getInstance().registerBindCardSuccessBroadcast(this, mReceiver);
        setContentView(R.layout.activity_card_list);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        if (intent != null && intent.hasExtra(IS_HIDE_CREDIT)) {
            isHideCredit = intent.getBooleanExtra(IS_HIDE_CREDIT, false);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void bindData() {
        getTopbar().setTitle(getResources().getString(R.string.bank_title));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 5 dp spacing, converted to pixels by DeviceUtils, to the list items.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, DeviceUtils.dipToPx(this, 5.0f)));
        // The adapter starts with null data and is filled later by getBankListResult.
        mAdapter = new CardListAdapter(this, null, isHideCredit);
        mAdapter.setOnItemClickListener(new CardListAdapter.OnItemClickListener() {
            @Override
            public void addCard() {
                // No result is awaited here; a newly bound card reaches this list through
                // mReceiver.
                PayPswSettingActivity.startMe(CardListActivity.this, 4);
            }

            @Override
            public void selectCard(CardInfo cardInfo) {
                if (cardInfo != null) {
                    mOprateCard = cardInfo;
                    showUnbindCardDialog();
                }
            }

            @Override
            public void signCard(CardInfo cardInfo) {
                if (cardInfo != null) {
                    mOprateCard = cardInfo;

                    Bundle bundle = new Bundle();
                    // The display name combines the bank name, a space and the card-type text from
                    // NumberUtils.
                    bundle.putString("card_name", cardInfo.getBankName() + " " + NumberUtils.getCardTypeValue(cardInfo.getCardType()));
                    bundle.putString("card_num", cardInfo.getBankCardNo());
                    bundle.putString("card_phone", cardInfo.getPhoneNumber());
                    bundle.putString("bind_id", cardInfo.getMtBindId());
                    // jump_type 1 marks a request from this list; BindCardVerfyActivity sends 2.
                    bundle.putInt("jump_type", 1);
                    SignCardActivity.startMeForResult(CardListActivity.this, bundle, REQUEST_CARD_SIGN_CODE);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        getPresenter().getBankList();
    }

    private void showUnbindCardDialog() {
        // The dialog is built once and reused. Its listener does not capture a card, so the unbind
        // flow relies on mOprateCard.
        if (mUnBindCardDialog == null) {
            mUnBindCardDialog = new UnBindCardDialog(this);
            mUnBindCardDialog.setOnUnbindCardListener(new UnBindCardDialog.OnUnbindCardListener() {
                @Override
                public void onUnbind() {
                    PayPswSettingActivity.startMeForResult(CardListActivity.this, 5, REQUEST_UNBIND_CARD_CODE);
                }
            });
        }
        mUnBindCardDialog.show();
        VdsAgent.showDialog((Dialog) mUnBindCardDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, for either request, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_UNBIND_CARD_CODE:
                    if (data != null) {
                        boolean isUnBindSuccess = data.getBooleanExtra(UNBIND_CARD_STATUS, false);
                        CodeResultBean codeResultBean = (CodeResultBean) data.getSerializableExtra(UNBIND_CARD_VALID_RESULT);

                        // Unbinding proceeds only with a success flag, a validation result and a
                        // target card all present; otherwise nothing happens.
                        if (isUnBindSuccess && codeResultBean != null && mOprateCard != null) {
                            getPresenter().unBindCard(mOprateCard.getMtBindId(), codeResultBean);
                        }
                    }
                    break;
                case REQUEST_CARD_SIGN_CODE:
                    // Signing success is inferred from RESULT_OK alone; no result data is read.
                    if (mOprateCard != null && mAdapter != null) {
                        mAdapter.signCardSuccess(mOprateCard);
                    }
                    break;
            }
        }
    }

    @Override
    public void getBankListResult(List<CardInfo> cardInfos) {
        if (mAdapter != null) {
            mAdapter.updateData(cardInfos);
        }
        // The tip is re-evaluated against the freshly loaded list each time it arrives.
        chargeSignTipShow(cardInfos);
    }

    private void chargeSignTipShow(List<CardInfo> datas) {
        if (getPresenter() != null) {
            if (getPresenter().hasNeedSignCard(datas)) {
                mTvTipNeedSign.setVisibility(View.VISIBLE);
            } else {
                mTvTipNeedSign.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void unBindCardSuccess() {
        if (mAdapter != null) {
            // Removes the card stored in mOprateCard, then notifies other screens through
            // BroadcastManager.
            mAdapter.removeCard(mOprateCard);
        }
        BroadcastManager.getInstance().sendUnbindCardSuccessBroadcast(this);
    }

    @Override
    public void onFail(int requestId, String errorMsg) {

    }

    @Override
    protected CardListPresenterImpl createPresenter() {
        return new CardListPresenterImpl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered after the base teardown, pairing with the registration in
        // onCreate.
        BroadcastManager.getInstance().unRegisterBroadcast(this, mReceiver);
    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, CardListActivity.class);
        context.startActivity(intent);
    }

    public static void startMe(Context context, boolean isHideCredit) {
        Intent intent = new Intent(context, CardListActivity.class);
        intent.putExtra(IS_HIDE_CREDIT, isHideCredit);
        context.startActivity(intent);
    }
}
