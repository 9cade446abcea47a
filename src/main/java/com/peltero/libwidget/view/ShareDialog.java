/*
 * Builds a bottom sheet whose two share icons and cancel button all route to onClick. Every tap
 * first closes the dialog; an icon tap then passes a fixed platform key to the listener given at
 * construction, while cancel passes nothing.
 */
package com.peltero.libwidget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.peltero.libwidget.R;

/**
 * 分享选择弹窗 (Dialog): the dialog form of SharePopWindow, on the same share_popup layout and with
 * the same two platform names, shown across the bottom of the screen.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; taps then only close the dialog.
     */
    private ShareClickListener mShareClicklistener;

    public ShareDialog(Context context, ShareClickListener shareClickListener) {
        super(context, R.style.normal_dialog);
        this.mShareClicklistener = shareClickListener;
        setContentView(R.layout.share_popup);
        findViewById(R.id.iv_share_friends).setOnClickListener(this);
        findViewById(R.id.iv_share_friendcir).setOnClickListener(this);
        findViewById(R.id.btn_cancel_share).setOnClickListener(this);

        // The attributes are edited after setContentView and written back with setAttributes, so
        // the dialog spans the full width, fits its content and sits at the bottom with the
        // input-method slide animation.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = android.R.style.Animation_InputMethod;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before notifying, as in SharePopWindow.
        dismiss();
        // The cancel button matches neither branch, so it only dismisses.
        if (R.id.iv_share_friends == v.getId()) {
            if (mShareClicklistener != null) {
                mShareClicklistener.shareIconClick("weixin_share_friends");
            }
        } else if (R.id.iv_share_friendcir == v.getId()) {
            if (mShareClicklistener != null) {
                mShareClicklistener.shareIconClick("weixin_share_friendcircle");
            }
        }
    }

    public interface ShareClickListener {
        void shareIconClick(String snsName);
    }
}
