/*
 * Bottom-anchored full-window dialog that collects a payment password from an on-screen number
 * keyboard and hands the finished value to the caller. Each constructor sets the content view,
 * sizes the window, then looks up the views and wires their listeners, so every view field is
 * ready once construction returns. Keyboard taps feed digits into the password view. The password
 * view's input-finished callback forwards the password through OnPasswordCompleteListener, which
 * also receives forget-password taps. The click handlers read the listener fields at tap time, so
 * a listener set any time before a tap is the one used.
 */
package com.peltero.wallet.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libwidget.view.NumberKeyboardView;
import com.peltero.libwidget.view.PayEditText;
import com.peltero.wallet.R;

/**
 * 输入支付密码Dialog
 */

public class InputPayPswDialog extends Dialog {
    private Context mContext;
    private TextView mTvTitle;
    private TextView mTvDescription;
    private ImageView mImageClose;
    private PayEditText mPasswordView;
    private TextView mTvForgetPsw;
    private NumberKeyboardView mKeyboardView;
    /**
     * Optional title. It stays null with the one-argument constructor, so the layout's own title
     * text is left in place.
     */
    private String mTitle;

    private OnPasswordCompleteListener onPasswordCompleteListener;
    private OnDismissByUserListener onDismissByUserListener;

    public InputPayPswDialog(@NonNull Context context) {
        super(context, R.style.transparent_dialog);
        mContext = context;
        setContentView(R.layout.dialog_input_paypsw);
        initLayoutParams();
        initView();
    }

    /**
     * Stores mTitle before initView because initView reads it to replace the title text. An empty
     * string is treated like null.
     */
    public InputPayPswDialog(@NonNull Context context, String title) {
        super(context, R.style.transparent_dialog);
        mContext = context;
        mTitle = title;
        setContentView(R.layout.dialog_input_paypsw);
        initLayoutParams();
        initView();
    }

    private void initLayoutParams() {
        // Fills the whole window and anchors it at the bottom.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mImageClose = (ImageView) findViewById(R.id.iv_close);
        mTvDescription = (TextView) findViewById(R.id.tv_descripition);
        mPasswordView = (PayEditText) findViewById(R.id.pwd_view);

        mTvForgetPsw = (TextView) findViewById(R.id.tv_forget_psw);
        mKeyboardView = (NumberKeyboardView) findViewById(R.id.keyboard);

        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
        bindListener();
    }

    private void bindListener() {
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Dismisses first, then tells the listener. This close button is the only place in
                // the class that calls dismissByUser, so other ways of dismissing the dialog are
                // not reported.
                dismiss();
                if (onDismissByUserListener != null) {
                    onDismissByUserListener.dismissByUser();
                }
            }
        });

        mTvForgetPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Leaves the dialog showing, so closing it is up to the listener.
                if (onPasswordCompleteListener != null) {
                    onPasswordCompleteListener.forgetPsw();
                }
            }
        });

        mKeyboardView.setOnItemClickListener(new NumberKeyboardView.OnItemClickListener() {
            @Override
            public void itemClick(int value) {
                // Each key press appends its digit as a string, e.g. key 7 adds "7". The delete
                // key removes a digit through PayEditText.remove.
                mPasswordView.add(String.valueOf(value));
            }

            @Override
            public void itemDelete() {
                mPasswordView.remove();
            }
        });

        mPasswordView.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                // The password is delivered only if a listener is registered; otherwise the
                // finished input is dropped.
                if (onPasswordCompleteListener != null) {
                    onPasswordCompleteListener.onComplete(password);
                }
            }
        });
    }

    /**
     * Wipes the entered digits while leaving the dialog open.
     */
    public void clearInput() {
        if (mPasswordView != null) {
            mPasswordView.clearInput();
        }
    }

    /**
     * Empty or null text hides the description row with GONE, so it takes no space. Any other text
     * shows the row and replaces its content.
     */
    public void setDescription(String description) {
        if (mTvDescription != null) {
            if (TextUtils.isEmpty(description)) {
                mTvDescription.setVisibility(View.GONE);
            } else {
                mTvDescription.setVisibility(View.VISIBLE);
                mTvDescription.setText(description);
            }
        }
    }

    @Override
    public void show() {
        // Clears leftover digits before each show, so a reused instance never reopens with a
        // previous partial or full password.
        if (mPasswordView != null) {
            mPasswordView.clearInput();
        }
        super.show();
        VdsAgent.showDialog((Dialog) this);
    }

    /**
     * 输入完成密码回调接口
     */
    public interface OnPasswordCompleteListener {
        /**
         * 密码输入完成
         */
        void onComplete(String password);

        /**
         * 忘记密码
         */
        void forgetPsw();
    }

    /**
     * Replaces any earlier listener. Passing null turns off both the password and the
     * forget-password callbacks.
     */
    public void setOnPasswordCompleteListener(OnPasswordCompleteListener listener) {
        this.onPasswordCompleteListener = listener;
    }

    public interface OnDismissByUserListener {
        void dismissByUser();
    }

    /**
     * Replaces any earlier listener. Passing null stops close-button reports.
     */
    public void setOnDismissByUserListener(OnDismissByUserListener onDismissByUserListener) {
        this.onDismissByUserListener = onDismissByUserListener;
    }

}
