/*
 * Shows a bottom-anchored popup with two share targets and a cancel button. The constructor sizes
 * the window, inflates its layout and routes all three buttons to this class's onClick.
 * showShareView opens the popup over parentView. A click closes the popup, and a share click then
 * passes a fixed target name to the listener, which may be null.
 */
package com.peltero.libwidget.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltero.libwidget.R;

/**
 * 分享选择弹窗封装
 */

public class SharePopWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View parentView;
    private ShareClickListener mShareClicklistener;

    /**
     * 构造函数
     * @param act
     * @param parentView
     * @param mShareClicklistener
     */
    public SharePopWindow(Context act, View parentView, ShareClickListener mShareClicklistener) {
        // Width fills the parent and height wraps the inflated content.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Alpha is 0, so only the inflated layout's own drawing is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        this.mContext = act;
        this.parentView = parentView;
        this.mShareClicklistener = mShareClicklistener;
        // Inflated with a null root, so the window's size comes from the super constructor rather
        // than the layout's root parameters.
        View mPopupView = LayoutInflater.from(act).inflate(R.layout.share_popup, null);
        ImageView iv_sharefrd = (ImageView) mPopupView.findViewById(R.id.iv_share_friends);
        ImageView iv_sharefrdcir = (ImageView) mPopupView.findViewById(R.id.iv_share_friendcir);
        TextView btn_cancel = (TextView) mPopupView.findViewById(R.id.btn_cancel_share);

        iv_sharefrd.setOnClickListener(this);
        iv_sharefrdcir.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        setContentView(mPopupView);
    }

    /**
     * 点击监听
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (R.id.iv_share_friends == v.getId()) {
            // Dismissing first means the listener runs after the popup has closed.
            dismiss();
            if (mShareClicklistener != null) {
                mShareClicklistener.shareIconClick("weixin_share_friends");
            }
        } else if (R.id.iv_share_friendcir == v.getId()) {
            dismiss();
            if (mShareClicklistener != null) {
                mShareClicklistener.shareIconClick("weixin_share_friendcircle");
            }
        } else if (R.id.btn_cancel_share == v.getId()) {
            dismiss();
        }
    }

    /**
     * 显示分享弹窗
     */
    public void showShareView() {
        // parentView only supplies the window to attach to; gravity BOTTOM with zero offsets
        // places the popup at that window's bottom edge.
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 点击监听封装
     */
    public interface ShareClickListener {
        /**
         * snsName receives either "weixin_share_friends" or "weixin_share_friendcircle"; cancel
         * never calls this.
         */
        void shareIconClick(String snsName);
    }

}
