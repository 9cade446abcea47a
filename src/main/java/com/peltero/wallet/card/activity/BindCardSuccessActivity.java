/*
 * Shows a success message for a newly bound card, using the card info passed in through startMe.
 * Pressing the button or back leaves the screen. When leaving, the screen broadcasts the bind
 * success with the card info, but only if that info has a non-empty bind id.
 */
package com.peltero.wallet.card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.activity.BaseActivity;
import com.peltero.base.manager.BroadcastManager;
import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.card.CardInfo;
import com.peltero.wallet.R;

public class BindCardSuccessActivity extends BaseActivity {

    private static final String CARD_INFO = "card_info";
    @BindView(R.id.tv_success_tips)
    TextView mTvSuccessTip;
    @BindView(R.id.btn_complete)
    Button mBtnOk;

    private CardInfo mCardInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindcard_success);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        if (intent.hasExtra(CARD_INFO)) {
            // The extra is read only if present; otherwise mCardInfo stays null and the message
            // uses the fallback name.
            mCardInfo = (CardInfo) intent.getSerializableExtra(CARD_INFO);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The button goes through onBackPressed, so it sends the same broadcast as the
                // system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void bindData() {
        getTopbar().setTitle(getResources().getString(R.string.bank_add));
        mTvSuccessTip.setText(String.format(getResources().getString(R.string.bind_card_success_tip), getCardName()));
    }

    /**
     * A null card gives a fixed title string. Otherwise the bank name and the mapped card type are
     * joined with no separator, and each is skipped if empty, so both empty give "".
     */
    private String getCardName() {
        String cardName;
        if (mCardInfo == null) {
            cardName = getResources().getString(R.string.bank_title);
        } else {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(mCardInfo.getBankName()))
                sb.append(mCardInfo.getBankName());
            if (!TextUtils.isEmpty(mCardInfo.getCardType()))
                sb.append(NumberUtils.getCardTypeValue(mCardInfo.getCardType()));

            cardName = sb.toString();
        }
        return cardName;
    }

    @Override
    public void onBackPressed() {

        // The broadcast is sent before super.onBackPressed closes the screen, and only for a card
        // with a bind id.
        if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.getMtBindId())) {
            BroadcastManager.getInstance().sendBindCardSuccessBroadcast(this, mCardInfo);
        }
        super.onBackPressed();
    }

    public static void startMe(Context context, CardInfo cardInfo) {
        Intent intent = new Intent(context, BindCardSuccessActivity.class);
        intent.putExtra(CARD_INFO, cardInfo);
        context.startActivity(intent);
    }
}
