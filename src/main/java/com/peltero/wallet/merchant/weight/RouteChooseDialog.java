/*
 * Bottom-anchored dialog that lets the user pick one of up to three third-party map apps for a
 * route, or cancel. The caller passes which apps are usable. The constructor stores those flags,
 * inflates the layout and then shows or hides each row once. A tap on any row dismisses the
 * dialog, and a tap on a map row also reports that row's fixed index to the listener set through
 * setOnThirdMapChooseListener.
 */
package com.peltero.wallet.merchant.weight;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.wallet.R;

public class RouteChooseDialog extends Dialog implements View.OnClickListener {
    private boolean isBaiduCanUse;
    private boolean isGaodeCanUse;
    private boolean isGoogleCanUse;
    private TextView tvBaidu;
    private TextView tvGaode;
    private TextView tvGoogle;
    private TextView tvCancel;

    private OnThirdMapChooseListener onThirdMapChooseListener;

    /**
     * The flags must be assigned before initView runs, since it reads them to set row visibility.
     * They are never read again, so the rows stay as built for the dialog's whole life.
     */
    public RouteChooseDialog(@NonNull Context context, boolean isBaiduCanuse, boolean isGaodeCanUse, boolean isGoogleCanUse) {
        super(context, R.style.base_dialog);
        this.isBaiduCanUse = isBaiduCanuse;
        this.isGaodeCanUse = isGaodeCanUse;
        this.isGoogleCanUse = isGoogleCanUse;
        setContentView(R.layout.dialog_route_choose);
        initLayoutParams();
        initView();
    }

    /**
     * Stretches the window to full width, sizes it to its content and pins it to the bottom edge
     * with the DialogAnim transition. A tap outside the window closes it.
     */
    private void initLayoutParams() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        attributes.windowAnimations = R.style.DialogAnim;
        getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        tvBaidu = findViewById(R.id.tv_baidu);
        tvGaode = findViewById(R.id.tv_gaode);
        tvGoogle = findViewById(R.id.tv_google);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvGoogle.setOnClickListener(this);
        tvGaode.setOnClickListener(this);
        tvBaidu.setOnClickListener(this);

        if (isBaiduCanUse) {
            tvBaidu.setVisibility(View.VISIBLE);
        } else {
            tvBaidu.setVisibility(View.GONE);
        }
        if (isGaodeCanUse) {
            tvGaode.setVisibility(View.VISIBLE);
        } else {
            tvGaode.setVisibility(View.GONE);
        }
        if (isGoogleCanUse) {
            tvGoogle.setVisibility(View.VISIBLE);
        } else {
            tvGoogle.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Dismissal comes before the switch, so the cancel row, which has no case, only closes the
        // dialog. Each map row also closes it before the listener runs.
        VdsAgent.onClick(this, v);
        dismiss();
        //0百度，1高德,2google
        switch (v.getId()) {
            case R.id.tv_baidu:
                if (onThirdMapChooseListener != null) {
                    onThirdMapChooseListener.chooseRoute(0);
                }
                break;
            case R.id.tv_gaode:
                if (onThirdMapChooseListener != null) {
                    onThirdMapChooseListener.chooseRoute(1);
                }
                break;
            case R.id.tv_google:
                if (onThirdMapChooseListener != null) {
                    onThirdMapChooseListener.chooseRoute(2);
                }
                break;

        }
    }

    /**
     * May be left unset or set to null, in which case each click only dismisses the dialog.
     */
    public void setOnThirdMapChooseListener(OnThirdMapChooseListener listener) {
        this.onThirdMapChooseListener = listener;
    }

    public interface OnThirdMapChooseListener {
        void chooseRoute(int mapIndex);
    }
}
