/*
 * Shows the result of a member payment: the paid amount in the order-amount view, and either two
 * standard tips or a single risk-verification tip. startMe puts the amount and the flag into the
 * intent, and getIntentData copies them into fields. bindData then writes those fields to the
 * views that the companion binding class attaches.
 */
package com.peltero.wallet.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltero.base.activity.BaseActivity;
import com.peltero.base.utils.NumberUtils;
import com.peltero.wallet.R;

public class PayResultMemberPayActivity extends BaseActivity {
    /**
     * These keys must match the ones read in getIntentData; the amount given to startMe is stored
     * under the order-amount key.
     */
    private static final String ORDER_AMOUNT = "order_amount";
    private static final String NEED_WAIT_VERFY = "need_wait_risk_verify";
    @BindView(R.id.tv_need_verfy_tips)
    TextView mTvNeedVerfyTips;
    @BindView(R.id.tv_tips1)
    TextView mTvTips1;
    @BindView(R.id.tv_tips2)
    TextView mTvTips2;
    @BindView(R.id.tv_order_amount)
    TextView mTvOrderAmount;

    private String mOrderAmount;
    private boolean needWaitRiskVerify;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result_member_pay);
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
        if (intent != null) {
            if (intent.hasExtra(ORDER_AMOUNT)) {
                mOrderAmount = intent.getStringExtra(ORDER_AMOUNT);
            }
            if (intent.hasExtra(NEED_WAIT_VERFY)) {
                needWaitRiskVerify = intent.getBooleanExtra(NEED_WAIT_VERFY, false);
            }
        }
    }

    @Override
    public void bindData() {
        getTopbar().setTitle(getResources().getString(R.string.pay_title));
        // The stored amount goes to the formatter as it is, with no fallback for a missing extra.
        mTvOrderAmount.setText(NumberUtils.formatAmountWithUnit(mOrderAmount));

        // While verification is pending, both standard tips are hidden and only the verification
        // tip shows; otherwise the reverse.
        if (needWaitRiskVerify) {
            mTvNeedVerfyTips.setVisibility(View.VISIBLE);
            mTvTips1.setVisibility(View.GONE);
            mTvTips2.setVisibility(View.GONE);
        } else {
            mTvNeedVerfyTips.setVisibility(View.GONE);
            mTvTips1.setVisibility(View.VISIBLE);
            mTvTips2.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The complete button only closes the screen.
     */
    @OnClick(R.id.btn_complete)
    public void onClick() {
        finish();
    }


    public static void startMe(Context context, String payAmout, boolean needWaitRiskVerify) {
        Intent intent = new Intent(context, PayResultMemberPayActivity.class);
        intent.putExtra(ORDER_AMOUNT, payAmout);
        intent.putExtra(NEED_WAIT_VERFY, needWaitRiskVerify);
        context.startActivity(intent);
    }

}
