/*
 * Bottom-anchored dialog that shows the selected bank card's logo, name and masked phone number
 * and collects an SMS verification code for signing or paying with that card. Its buttons only
 * raise OnCardSignListener events. The get-code button asks the caller to send an SMS, complete
 * passes the trimmed code, and close dismisses and then reports. The caller starts the resend
 * countdown with startCountDown and can swap the card through updateCardInfo. A 60-second
 * CountDownTimer field updates the get-code button each second and is cancelled when the dialog
 * leaves the window.
 */
package com.peltero.wallet.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.base.utils.NumberUtils;
import com.peltero.libmodel.card.CardInfo;
import com.peltero.libwidget.view.ClearEditText;
import com.peltero.utils.BizUtil;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;

/**
 * 签约或支付银行卡时，弹框确认验证码View
 */

public class SignCardDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView mImageClose;
    private ImageView mImageBankLogo;
    private TextView mTvBankName;
    private TextView mTvPhoneNum;
    private Button mBtnGetCode;
    private ClearEditText mEtCode;
    private Button mBtnComplete;

    /**
     * Card shown in the header. It may be null, in which case updateUI shows an error toast and
     * leaves the card views untouched.
     */
    private CardInfo mCardInfo;

    private OnCardSignListener onCardSignListener;

    public SignCardDialog(@NonNull Context context, CardInfo cardInfo) {
        super(context, R.style.transparent_dialog);
        mContext = context;
        // Stored before initView because initView ends with updateUI, which reads it.
        mCardInfo = cardInfo;
        setContentView(R.layout.dialog_sign_card);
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
        mImageBankLogo = (ImageView) findViewById(R.id.image_logo);
        mTvBankName = (TextView) findViewById(R.id.tv_card_name);
        mTvPhoneNum = (TextView) findViewById(R.id.tv_card_phone);
        mEtCode = (ClearEditText) findViewById(R.id.et_card_code);
        mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
        mBtnComplete = (Button) findViewById(R.id.btn_complete);
        mImageClose.setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        mBtnComplete.setOnClickListener(this);
        updateUI();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_close:
                // Dismisses first, then reports closeByUser. The get-code and complete buttons
                // leave the dialog open.
                dismiss();
                if (onCardSignListener != null) {
                    onCardSignListener.closeByUser();
                }
                break;
            case R.id.btn_get_code:
                if (onCardSignListener != null) {
                    onCardSignListener.sendSmsCode();
                }
                break;
            case R.id.btn_complete:
                if (onCardSignListener != null) {
                    // Sends the code with surrounding spaces removed, e.g. " 123456 " becomes
                    // "123456". No length or empty check happens here.
                    onCardSignListener.confirmCode(mEtCode.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新卡片信息
     */
    public void updateCardInfo(CardInfo cardInfo) {
        // Replaces the card and redraws the header at once. Passing null shows the error toast
        // again.
        mCardInfo = cardInfo;
        updateUI();
    }

    private void updateUI() {
        if (mCardInfo == null) {
            ToastUtils.show(mContext, "当前选择卡片信息异常");
        } else {
            // Resolves the logo by resource name from the bank code. getIdentifier returns 0 when
            // no mipmap has that name.
            int iconid = mContext.getResources().getIdentifier(BizUtil.getIconDrawableName(mCardInfo.getBankCode()), "mipmap",
                    mContext.getPackageName());
            try {
                // An id of 0 makes getDrawable throw. The catch keeps the previous logo, so the
                // text fields below are still updated.
                mImageBankLogo.setImageDrawable(mContext.getResources().getDrawable(iconid));
            } catch (Exception e) {
            }
            mTvBankName.setText(NumberUtils.buildCardInfo(mCardInfo));
            // Shows the phone number through BizUtil.maskPhone rather than in full.
            mTvPhoneNum.setText(BizUtil.maskPhone(mCardInfo.getPhoneNumber()));
        }
    }

    public interface OnCardSignListener {
        void sendSmsCode();
        void confirmCode(String smsCode);
        void closeByUser();
    }

    public void setOnCardSignListener(OnCardSignListener onCardSignListener) {
        this.onCardSignListener = onCardSignListener;
    }

    /**
     * Counts 60 seconds in one-second ticks. Field initializers run before the constructor body,
     * so the timer exists once the dialog is built.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millis) {
            // Shows whole seconds left by integer division, e.g. 45300 ms gives 45 in the hint
            // string.
            mBtnGetCode.setText(
                    String.format(mContext.getResources().getString(R.string.register_recode_time_hint), millis / 1000));
        }

        @Override
        public void onFinish() {
            // Re-enables the button and switches it to the get-again text. onDetachedFromWindow
            // also calls this directly.
            mBtnGetCode.setEnabled(true);
            mBtnGetCode.setText(mContext.getResources().getString(R.string.valid_get_again_tip));
            this.cancel();
        }
    };

    /**
     * The button stays disabled until onFinish. Detaching cancels the timer and re-enables the
     * button.
     */
    public void startCountDown() {
        if (countDownTimer != null) {
            // Disabling the button right after starting means further get-code taps cannot reach
            // sendSmsCode until the count ends.
            countDownTimer.start();
            mBtnGetCode.setEnabled(false);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the ticks so no callback touches the views after detach. onFinish is called by
        // hand only when the button is still disabled, that is when a count was running, which
        // restores the button for the next show.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            if (!mBtnGetCode.isEnabled()) {
                countDownTimer.onFinish();
            }
        }
        super.onDetachedFromWindow();
    }
}
