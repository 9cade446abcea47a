/*
 * Shows the outcome of a card payment: the card text, the amount paid, optionally the order amount
 * and a ticket deduction, and either a standard tip or a risk-verification tip. Callers open it
 * through one of two startMe overloads. getIntentData copies their extras into fields before
 * bindData writes those fields to the views, so the fields must be filled before bindData runs.
 * The first overload sends only the verification flag and no amounts, so the ticket rows stay
 * hidden. The second sends amounts but no flag, so the standard tip shows.
 */
package com.peltero.wallet.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltero.base.activity.BaseActivity;
import com.peltero.base.utils.NumberUtils;
import com.peltero.wallet.R;

public class PayResultActivity extends BaseActivity {
    /**
     * These extra keys are shared by the startMe overloads and getIntentData; changing the key on
     * one side alone breaks the handoff.
     */
    private static final String CARD_INFO = "card_info";
    private static final String PAY_AMOUNT = "pay_amount";
    private static final String ORDER_AMOUNT = "order_amount";
    private static final String TICKER_AMOUNT = "ticker_amount";
    private static final String NEED_WAIT_VERFY = "need_wait_risk_verify";
    @BindView(R.id.btn_complete)
    Button mBtnComplete;
    @BindView(R.id.tv_card)
    TextView mTvCard;
    @BindView(R.id.tv_need_verfy_tips)
    TextView mTvNeedVerfyTips;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.tv_pay_amount)
    TextView mTvPayAmount;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.tv_order_amount)
    TextView mTvOrderAmount;
    @BindView(R.id.layout_order_amount)
    RelativeLayout mLayoutOrderAmount;
    @BindView(R.id.tv_ticker_amount)
    TextView mTvTickerAmount;
    @BindView(R.id.layout_ticker_amount)
    RelativeLayout mLayoutTickerAmount;
    private String mCardInfo;
    private String mPayAmount;
    private boolean needWaitRiskVerify;
    private String mOrderAmount;
    private String mTickerAmount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {

    }


    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Each extra is read only when present, so a missing one leaves its field null or false.
        if (intent != null) {
            if (intent.hasExtra(CARD_INFO)) {
                mCardInfo = intent.getStringExtra(CARD_INFO);
            }
            if (intent.hasExtra(PAY_AMOUNT)) {
                mPayAmount = intent.getStringExtra(PAY_AMOUNT);
            }
            if (intent.hasExtra(ORDER_AMOUNT)) {
                mOrderAmount = intent.getStringExtra(ORDER_AMOUNT);
            }
            if (intent.hasExtra(TICKER_AMOUNT)) {
                mTickerAmount = intent.getStringExtra(TICKER_AMOUNT);
            }

            if (intent.hasExtra(NEED_WAIT_VERFY)) {
                needWaitRiskVerify = intent.getBooleanExtra(NEED_WAIT_VERFY, false);
            }
        }
    }

    @Override
    public void bindData() {
        getTopbar().setTitle(getResources().getString(R.string.pay_title));
        mTvCard.setText(TextUtils.isEmpty(mCardInfo) ? "" : mCardInfo);
        // An empty or missing pay amount is formatted as "0" rather than passing null to the
        // formatter.
        mTvPayAmount.setText(NumberUtils.formatAmountWithUnit(TextUtils.isEmpty(mPayAmount) ? "0" : mPayAmount));

        if (isShowTickerInfo()) {
            mDivider.setVisibility(View.VISIBLE);
            mLayoutOrderAmount.setVisibility(View.VISIBLE);
            mLayoutTickerAmount.setVisibility(View.VISIBLE);
            mTvOrderAmount.setText(NumberUtils.formatAmountWithUnit(mOrderAmount));
            mTvTickerAmount.setText("-" + NumberUtils.formatAmountWithUnit(mTickerAmount));
        } else {
            mDivider.setVisibility(View.GONE);
            mLayoutOrderAmount.setVisibility(View.GONE);
            mLayoutTickerAmount.setVisibility(View.GONE);
        }

        // The two tips never show together: the verification tip replaces the standard one.
        if (needWaitRiskVerify) {
            mTvNeedVerfyTips.setVisibility(View.VISIBLE);
            mTvTips.setVisibility(View.GONE);
        } else {
            mTvNeedVerfyTips.setVisibility(View.GONE);
            mTvTips.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 是否展示票据金额信息
     */
    private boolean isShowTickerInfo() {
        // Returns true only for a non-empty ticket amount that parses above zero. "5.00" gives
        // true, while "0" or "-1" gives false. Unparsable text such as "abc" throws inside the try
        // and leaves the result false.
        boolean showTickerInfo = false;
        try{
            if (!TextUtils.isEmpty(mTickerAmount) && !(Double.valueOf(mTickerAmount) <= 0)) {
                showTickerInfo = true;
            }
        }catch (Exception e){

        }
        return showTickerInfo;
    }

    @OnClick(R.id.btn_complete)
    public void onClick() {
        finish();
    }


    /**
     * Overload for a plain payment; no order or ticket amount is put, so isShowTickerInfo returns
     * false and those rows are hidden.
     */
    public static void startMe(Context context, String cardInfo, String payAmout, boolean needWaitRiskVerify) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra(CARD_INFO, cardInfo);
        intent.putExtra(PAY_AMOUNT, payAmout);
        intent.putExtra(NEED_WAIT_VERFY, needWaitRiskVerify);
        context.startActivity(intent);
    }

    /**
     * Overload for a payment with a ticket; NEED_WAIT_VERFY is not put, so needWaitRiskVerify
     * stays false and the standard tip is shown.
     */
    public static void startMe(Context context, String cardInfo, String payAmout, String orderAmount, String ticketAmount) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra(CARD_INFO, cardInfo);
        intent.putExtra(PAY_AMOUNT, payAmout);
        intent.putExtra(ORDER_AMOUNT, orderAmount);
        intent.putExtra(TICKER_AMOUNT, ticketAmount);
        context.startActivity(intent);
    }
}
