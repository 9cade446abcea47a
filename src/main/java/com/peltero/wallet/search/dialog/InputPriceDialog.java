/*
 * Shows a full-screen, bottom-anchored dialog where the user types an amount on a custom number
 * keypad that has a decimal point. Key presses go through add and delete, which keep the text in
 * amount form. The commit button validates the text, dismisses the dialog and hands the amount,
 * minus any trailing dot, to the listener together with the shop id given to show. Tapping the
 * root layout dismisses the dialog, and every dismissal, including the one on commit, also reaches
 * the listener's dismiss method.
 */
package com.peltero.wallet.search.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.libwidget.view.NumberKeyboardWithPointView;
import com.peltero.utils.ToastUtils;
import com.peltero.wallet.R;

public class InputPriceDialog extends Dialog {

    private LinearLayout mLayoutRoot;
    private TextView mTvPrice;
    private TextView mTvCommit;
    private NumberKeyboardWithPointView mKeyboard;
    private OnClickCommitListener onClickCommitListener;
    private Context mContext;
    private String mShopId;

    public InputPriceDialog(@NonNull Context context) {
        super(context, R.style.transparent_dialog);
        mContext = context;
        setContentView(R.layout.dialog_input_price);
        initLayoutParams();
        initView();
    }

    /**
     * Makes the window fill the screen, with its content gravity set to the bottom.
     */
    private void initLayoutParams() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    private void initView() {
        mLayoutRoot = (LinearLayout) findViewById(R.id.layout_root);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        mKeyboard = (NumberKeyboardWithPointView) findViewById(R.id.keyboard);
        mLayoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        // This listener makes the price text clickable, so taps on it are consumed there and do
        // not reach the root layout's dismiss handler.
        mTvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mTvPrice != null) {
                    // Empty text, or text starting with a dot, is rejected with a toast and the
                    // dialog stays open.
                    if (TextUtils.isEmpty(mTvPrice.getText().toString())) {
                        ToastUtils.show(mContext, "请输入金额");
                    } else if (mTvPrice.getText().toString().startsWith(".")) {
                        ToastUtils.show(mContext, "请输入正确金额");
                    } else {
                        // The value passed on comes from getPrice, so a typed "12." is committed
                        // as "12".
                        dismiss();
                        if (onClickCommitListener != null) {
                            onClickCommitListener.onCommit(getPrice(), mShopId);
                        }
                    }
                }
            }
        });
        mKeyboard.setOnItemClickListener(new NumberKeyboardWithPointView.OnItemClickListener() {
            @Override
            public void itemClick(String value) {
                add(value);
            }

            @Override
            public void itemDelete() {
                delete();
            }

        });
        // This fires on any dismissal, whether from a root tap, a commit or a back press, so the
        // listener's dismiss is not limited to cancelling.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onClickCommitListener != null) {
                    onClickCommitListener.dismiss();
                }
            }
        });
    }

    /**
     * Appends one key's character only if the result still looks like an amount. Otherwise the key
     * is ignored, and only the leading-dot case shows a toast.
     */
    private void add(String value) {
        if (mTvPrice == null) {
            return;
        }

        String currentP = mTvPrice.getText().toString();

        // A dot cannot be the first character.
        if (TextUtils.isEmpty(currentP) && ".".equals(value)) {
            ToastUtils.show(mContext, "请输入正确格式金额");
            return;
        }

        // After a lone "0", only a dot may follow, so "05" cannot be formed but "0.5" can.
        if (!TextUtils.isEmpty(currentP) && currentP.startsWith("0") && currentP.length() == 1
                && !".".equals(value)) {
            return;
        }

        // Once the text has reached 9 characters, every further key is ignored.
        if (currentP.length() >= 9) {
            return;
        }

        // When a dot is already present, a second dot is ignored and at most two decimals are
        // allowed. For example, "12.3" accepts one more digit, but "12.34" accepts none.
        if (currentP.contains(".")) {
            if (".".equals(value)) {
                return;
            }

            // split drops the trailing empty piece, so "12." gives a single element, and the first
            // decimal digit passes the length check.
            String[] c = currentP.split("\\.");

            if (c.length >= 2) {
                if (c[1].length() >= 2) {
                    return;
                }
            }
        }


        mTvPrice.setText(currentP + value);
    }

    private void delete() {
        if (mTvPrice == null) {
            return;
        }

        String currentP = mTvPrice.getText().toString();

        if (TextUtils.isEmpty(currentP)) {
            return;
        }

        // Removes the last character; empty text is left unchanged.
        mTvPrice.setText(currentP.substring(0, currentP.length() - 1));
    }

    /**
     * Returns "0.00" only when the price view is missing or reading it throws. Otherwise it
     * returns the text with one trailing dot removed, so "8." becomes "8" and "8.5" stays "8.5".
     */
    private String getPrice() {
        String s;

        if (mTvPrice == null) {
            return "0.00";
        }

        try {
            s = mTvPrice.getText().toString();

            if (s.endsWith(".")) {
                s = s.substring(0, s.length() - 1);
            }
        } catch (Exception e) {
            return "0.00";
        }

        return s;
    }

    @Override
    public void show() {
        // Clears the previous amount each time the dialog opens. mShopId keeps whatever the last
        // show(String) set.
        if (mTvPrice != null) {
            mTvPrice.setText("");
        }
        super.show();
        VdsAgent.showDialog(this);
    }

    /**
     * Stores the shop id that onCommit reports later, then clears and shows the dialog the same
     * way as show().
     */
    public void show(String shopId) {
        if (mTvPrice != null) {
            mTvPrice.setText("");
        }
        mShopId = shopId;
        super.show();
        VdsAgent.showDialog(this);
    }

    public void setOnClickCommitListener(OnClickCommitListener onClickCommitListener) {
        this.onClickCommitListener = onClickCommitListener;
    }

    /**
     * Receives the committed amount and shop id, and a separate call on every dismissal.
     */
    public interface OnClickCommitListener {
        void onCommit(String price, String shopId);

        void dismiss();
    }
}
