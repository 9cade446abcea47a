/*
 * Bottom sheet opened by the "more" action on the scan-to-pay screen, offering a description item,
 * an optional stop item and a cancel item. The constructor binds the views with ButterKnife, sizes
 * the window, then hides the stop item when no code is present; setHaveCode can change that later.
 * Every click dismisses the sheet and reports the chosen item to OnItemClickListener as a position
 * number.
 */
package com.peltero.wallet.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peltero.wallet.R;

/**
 * 扫码支付界面点击更多弹框
 */
public class ScanedPayMoreDialog extends Dialog {
    private Context mContext;
    @BindView(R.id.tv_descripition)
    TextView mTvDescription;
    @BindView(R.id.tv_stop)
    TextView mTvStop;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    private OnItemClickListener onItemClickListener;
    /**
     * Whether the stop item is offered. initView reads it and setHaveCode updates it.
     */
    private boolean mHaveCode;

    public ScanedPayMoreDialog(Context context, boolean haveCode) {
        super(context, R.style.normal_dialog);
        mContext = context;
        mHaveCode = haveCode;
        setContentView(R.layout.dialog_scaned_more);
        // Binding must follow setContentView so the views exist, and must precede initView, which
        // reads mTvStop.
        ButterKnife.bind(this);
        initLayoutParams();
        initView();
    }

    private void initLayoutParams() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Wraps content height at the bottom and plays the DialogAnim window animation. Touching
        // outside the sheet cancels it.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.DialogAnim);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        if (!mHaveCode && null != mTvStop) {
            mTvStop.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_descripition, R.id.tv_stop, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // Dismisses before dispatching, so every tap closes the sheet. The description item maps
        // to position 0 and stop to position 1, while cancel only closes and sends nothing.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_descripition:
                if (null != onItemClickListener) {
                    onItemClickListener.click(0);
                }
                break;
            case R.id.tv_stop:
                if (null != onItemClickListener) {
                    onItemClickListener.click(1);
                }
                break;
            case R.id.tv_cancel:
                break;
            default:
                break;
        }
    }

    /**
     * Unlike initView, this can also show the stop item again, e.g. passing true after false sets
     * it back to VISIBLE.
     */
    public void setHaveCode(boolean haveCode) {
        this.mHaveCode = haveCode;
        if (mTvStop != null) {
            if (mHaveCode) {
                mTvStop.setVisibility(View.VISIBLE);
            } else {
                mTvStop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * item回调
     */
    public interface OnItemClickListener {
        void click(int position);
    }

    /**
     * Without a listener, taps still dismiss the sheet but report nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
