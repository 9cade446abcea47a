/*
 * Bottom-anchored, full-window dialog that confirms a payment. It shows the amount and the
 * selected card with its limit, plus a pay button whose enabled state and label follow that card.
 * An auto-pay agreement row appears only for member payments. Every tap is forwarded to one
 * listener, and the dialog itself neither pays nor picks cards. The host calls setCardInfo after a
 * card choice and updateAmount when the amount changes.
 */
package com.peltero.wallet.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.card.CardInfo;
import com.peltero.wallet.R;

public class ConfirmPayDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String mPayCount;
    private CardInfo mCardInfo;
    private boolean isMemberPay;
    private boolean isYinLianOrder;

    private ImageView mImageClose;
    private TextView mTvPayCount;
    private LinearLayout mLlChooseCard;
    private TextView mTvPayCard;
    private TextView mTvPayLimit;
    private Button mBtnPay;
    private LinearLayout mLayoutAutoPayAgreement;
    private CheckBox mCbAutoPay;
    private TextView mTvSignTips;
    private TextView mTvAutoPayAgreement;

    private OnConfirmPayListener onConfirmPayListener;

    /**
     * The amount is display text used as-is. A null card means no usable card and starts with the
     * pay button disabled.
     */
    public ConfirmPayDialog(@NonNull Context context, String payCount, CardInfo info, boolean isMemberPay, boolean isYinLianOrder) {
        super(context, R.style.transparent_dialog);
        mContext = context;
        mPayCount = payCount;
        mCardInfo = info;
        this.isMemberPay = isMemberPay;
        this.isYinLianOrder = isYinLianOrder;
        setContentView(R.layout.dialog_pay_confirm);
        initLayoutParams();
        initView();
    }

    private void initLayoutParams() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    private void initView() {
        mImageClose = (ImageView) findViewById(R.id.iv_close);
        mTvPayCount = (TextView) findViewById(R.id.tv_pay_count);
        mLlChooseCard = (LinearLayout) findViewById(R.id.ll_choose_card);
        mTvPayCard = (TextView) findViewById(R.id.tv_pay_card);
        mTvPayLimit = (TextView) findViewById(R.id.tv_card_limit);
        mBtnPay = (Button) findViewById(R.id.btn_pay);
        mLayoutAutoPayAgreement = (LinearLayout) findViewById(R.id.layout_autopay_agreement);
        mCbAutoPay = (CheckBox) findViewById(R.id.cb_autopay);
        mTvAutoPayAgreement = (TextView) findViewById(R.id.tv_check_agreement);
        mTvSignTips = (TextView) findViewById(R.id.tv_need_sign_tip);
        // Agreement-row visibility is fixed here and never changes later.
        if (isMemberPay) {
            mLayoutAutoPayAgreement.setVisibility(View.VISIBLE);
        } else {
            mLayoutAutoPayAgreement.setVisibility(View.GONE);
        }

        // An empty amount leaves the layout's default text in place.
        if (!TextUtils.isEmpty(mPayCount)) {
            mTvPayCount.setText(mPayCount);
        }

        // Must run after all views are found, since it writes to the card, limit, tip and button
        // views.
        updateCardInfo();

        mImageClose.setOnClickListener(this);
        mLlChooseCard.setOnClickListener(this);
        mTvPayCard.setOnClickListener(this);
        mBtnPay.setOnClickListener(this);
        mCbAutoPay.setOnClickListener(this);
        mTvAutoPayAgreement.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        // The close icon dismisses without telling the listener.
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_pay_card || v.getId() == R.id.ll_choose_card) {
            if (onConfirmPayListener != null) {
                onConfirmPayListener.selectCard();
            }
        } else if (v.getId() == R.id.btn_pay) {
            if (onConfirmPayListener != null) {
                onConfirmPayListener.pay();
            }
        } else if (v.getId() == R.id.cb_autopay) {
            if (onConfirmPayListener != null) {
                onConfirmPayListener.autoPayStatusChange(mCbAutoPay.isChecked());
            }
        } else if (v.getId() == R.id.tv_check_agreement) {
            if (onConfirmPayListener != null) {
                onConfirmPayListener.checkAutoPayAgreement();
            }
        }
    }

    /**
     * A null card shows the placeholder text and disables pay. In that case the sign tip and
     * button label keep whatever the previous card left. The limit line hides whenever the limit
     * string is empty.
     */
    private void updateCardInfo() {
        mTvPayCard.setText(mCardInfo == null ? "暂无可用卡片" : NumberUtils.buildCardInfo(mCardInfo));
        if (TextUtils.isEmpty(buildLimitText())) {
            mTvPayLimit.setVisibility(View.GONE);
        } else {
            mTvPayLimit.setVisibility(View.VISIBLE);
            mTvPayLimit.setText(String.format(mContext.getResources().getString(R.string.bank_limit_hint), buildLimitText()));
        }

        if (mCardInfo == null) {
            mBtnPay.setEnabled(false);
        }
        else {
            mBtnPay.setEnabled(true);
            // Uses the sign-and-pay label and tip only when the card needs signing and the order
            // is flagged isYinLianOrder; otherwise it uses the pay-now label.
            if (isCardNeedSign(mCardInfo) && isYinLianOrder) {
                mTvSignTips.setVisibility(View.VISIBLE);
                mBtnPay.setText("签约并付款");
            }else {
                mTvSignTips.setVisibility(View.GONE);
                mBtnPay.setText("立即付款");
            }
        }
    }

    /**
     * Signing is needed only when getNeedUpopSign equals "true" ignoring case; a null card returns
     * false.
     */
    private boolean isCardNeedSign(CardInfo info) {
        if (info == null) {
            return false;
        }

        return "true".equalsIgnoreCase(info.getNeedUpopSign());
    }

    private String buildLimitText() {
        if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.getLimitAmount())) {
            return mCardInfo.getLimitAmount();
        }
        return "";
    }

    /**
     * Writes any string, including empty, unlike the constructor. Card checks here ignore the
     * amount.
     */
    public void updateAmount(String amount) {
        if (mTvPayCount != null) {
            mTvPayCount.setText(amount);
        }
    }

    /**
     * Replaces the card and redraws at once; passing null disables pay.
     */
    public void setCardInfo(CardInfo info) {
        mCardInfo = info;
        updateCardInfo();
    }

    public interface OnConfirmPayListener {
        void selectCard();

        void pay();

        void autoPayStatusChange(boolean isAutoPay);

        void checkAutoPayAgreement();
    }

    public void setOnConfirmPayListener(OnConfirmPayListener onConfirmPayListener) {
        this.onConfirmPayListener = onConfirmPayListener;
    }
}
