/*
 * Bottom-anchored, full-window dialog that collects an SMS code sent to a masked phone number and
 * reports actions through two listeners. A 60-second countdown starts on construction and on each
 * startCountDown call, keeping the resend link disabled until it finishes. Tapping the link only
 * notifies the listener, so the host must call startCountDown itself after requesting a new code.
 * Dismissing cancels the timer, and show clears the input.
 */
package com.peltero.wallet.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.utils.BizUtil;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;
import com.peltero.wallet.pay.activity.SmsQuestionActivity;

public class BackFillSmsDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String mPhoneNum;
    private ImageView mImageClose;
    private TextView mTvPhone;
    private ImageView mImageQues;
    private EditText mEtSmsCode;
    private TextView mTvGetCode;
    private Button mBtnComplete;

    private OnBackSmsListener onBackSmsListener;
    private OnDismissByUserListener onDismissByUserListener;

    /**
     * Ticks every second for 60 s. Each tick writes whole seconds left into the hint, so 42300 ms
     * left shows 42 because of the integer division.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mTvGetCode.setText(String.format(mContext.getResources().getString(R.string.register_recode_time_hint), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mTvGetCode.setEnabled(true);
            mTvGetCode.setTextColor(mContext.getResources().getColor(R.color.main_color));
            mTvGetCode.setText(mContext.getResources().getString(R.string.valid_get_again_tip));
            cancel();
        }
    };

    /**
     * The countdown starts inside initView, so constructing the dialog assumes a code was just
     * sent.
     */
    public BackFillSmsDialog(@NonNull Context context, String phone) {
        super(context, R.style.transparent_dialog);
        mContext = context;
        mPhoneNum = phone;
        setContentView(R.layout.dialog_back_fill_sms);
        initLayoutParams();
        initView();
    }

    /**
     * Stretches the window to the full screen and anchors it at the bottom.
     */
    private void initLayoutParams() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    private void initView() {
        mImageClose = (ImageView) findViewById(R.id.iv_close);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mImageQues = (ImageView) findViewById(R.id.image_ques);
        mEtSmsCode = (EditText) findViewById(R.id.et_code);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
        mBtnComplete = (Button) findViewById(R.id.btn_complete);

        mTvPhone.setText(BizUtil.maskPhone(mPhoneNum));

        mImageClose.setOnClickListener(this);
        mImageQues.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        mBtnComplete.setOnClickListener(this);

        startCountDown();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        switch (v.getId()) {
            // Dismisses first, then notifies the user-dismiss listener. Dismissals made by code
            // call dismiss alone, so this listener hears only the close icon.
            case R.id.iv_close:
                dismiss();
                if (onDismissByUserListener != null) {
                    onDismissByUserListener.onDismissByUser();
                }
                break;
            case R.id.image_ques:
                SmsQuestionActivity.startMe(mContext);
                break;
            case R.id.tv_get_code:
                // Only notifies the listener; the countdown is not restarted here.
                if (onBackSmsListener != null) {
                    onBackSmsListener.onClickGetCode();
                }
                break;
            case R.id.btn_complete:
                // An empty field shows a toast and returns before the listener is called.
                // Whitespace-only input is not empty and passes through.
                if (TextUtils.isEmpty(mEtSmsCode.getText().toString())) {
                    ToastUtils.show(mContext, "验证码为空");
                    return;
                }
                if (onBackSmsListener != null) {
                    onBackSmsListener.onClickComplete(mEtSmsCode.getText().toString());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Greys and disables the link while the timer runs; onFinish undoes both.
     */
    public void startCountDown() {
        countDownTimer.start();
        mTvGetCode.setTextColor(mContext.getResources().getColor(R.color.c_666666));
        mTvGetCode.setEnabled(false);
    }

    @Override
    public void show() {
        // Clears any earlier entry so a reopened dialog starts blank.
        if (mEtSmsCode != null) {
            mEtSmsCode.setText("");
        }
        super.show();
        VdsAgent.showDialog((Dialog) this);
    }

    @Override
    public void dismiss() {
        // Cancelling skips onFinish. The link therefore keeps its disabled state and last
        // countdown text until startCountDown runs again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    public void setOnBackSmsListener(OnBackSmsListener onBackSmsListener) {
        this.onBackSmsListener = onBackSmsListener;
    }

    public void setOnDismissByUserListener(OnDismissByUserListener onDismissByUserListener) {
        this.onDismissByUserListener = onDismissByUserListener;
    }

    public interface OnBackSmsListener {
        void onClickGetCode();

        void onClickComplete(String smsCode);
    }

    public interface OnDismissByUserListener {
        void onDismissByUser();
    }
}
