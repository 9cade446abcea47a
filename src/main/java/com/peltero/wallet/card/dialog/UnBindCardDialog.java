/*
 * Shows a bottom-anchored confirmation sheet for unbinding a card, with cancel and unbind buttons
 * wired through ButterKnife click binding. Both buttons close the dialog; only unbind notifies the
 * listener, which the owner registers afterwards through the setter, and with no listener set
 * unbind just closes the sheet.
 */
package com.peltero.wallet.card.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peltero.wallet.R;

public class UnBindCardDialog extends Dialog {

    private OnUnbindCardListener onUnbindCardListener;

    public UnBindCardDialog(Context context) {
        super(context, R.style.normal_dialog);
        setContentView(R.layout.dialog_unbind_card);
        // Binding must follow setContentView, since the click handlers attach to views in the
        // inflated layout.
        ButterKnife.bind(this);
        initLayoutParams();
    }


    /**
     * Stretches the window to full width and content height, pins it to the screen bottom with the
     * dialog animation, and lets a touch outside cancel it.
     */
    private void initLayoutParams() {

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        getWindow().setWindowAnimations(R.style.DialogAnim);
        setCanceledOnTouchOutside(true);
    }


    @OnClick({R.id.tv_cancel, R.id.tv_unbind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_unbind:
                dismiss();
                if (onUnbindCardListener != null) {
                    onUnbindCardListener.onUnbind();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }


    /**
     * 解绑监听
     */
    public void setOnUnbindCardListener(OnUnbindCardListener onUnbindCardListener) {
        this.onUnbindCardListener = onUnbindCardListener;
    }

    public interface OnUnbindCardListener {

        void onUnbind();

    }
}
