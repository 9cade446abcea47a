/*
 * Shows a small focusable menu, 90 dp wide, dropped below an anchor view. Each of its four entries
 * closes the menu and passes the clicked view's id to one listener. The menu is built once in the
 * constructor and can be shown again with showPopWindow.
 */
package com.peltero.wallet.home.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.utils.DeviceUtils;
import com.peltero.wallet.R;

public class MoreActionPopowindow implements View.OnClickListener {
    private Context mContext;
    private PopupWindow mPopuWindow;
    private OnItemClickListener onItemClickListener;

    public MoreActionPopowindow(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_more_action, null, false);
        // The 90 dp width is also used in the offset for older platforms, so the two must change
        // together.
        mPopuWindow = new PopupWindow(contentView, DeviceUtils.dipToPx(mContext, 90), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopuWindow.setFocusable(true);
        // The literal has alpha zero, so this background draws nothing.
        mPopuWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));

        initView(contentView);
    }

    private void initView(View contentView) {
        //已扫
        contentView.findViewById(R.id.tv_scaned).setOnClickListener(this);
        //扫一扫
        contentView.findViewById(R.id.tv_scan).setOnClickListener(this);
        //礼券
        contentView.findViewById(R.id.tv_coupon).setOnClickListener(this);
        //交易记录
        contentView.findViewById(R.id.tv_record).setOnClickListener(this);

    }

    public void showPopWindow(View anchor) {
        if (mPopuWindow != null) {
            // The gravity overload exists from API 19: Gravity.RIGHT lines the menu's right edge
            // up with the anchor's, and -14 dp shifts it 14 dp left.
            if (Build.VERSION.SDK_INT >= 19) {
                int offsetX = -DeviceUtils.dipToPx(mContext, 14);
                mPopuWindow.showAsDropDown(anchor, offsetX, 0, Gravity.RIGHT);
                VdsAgent.showAsDropDown(mPopuWindow, anchor, offsetX, 0, Gravity.RIGHT);
            } else {
                // Here the offset is measured from the anchor's left edge; e.g. a 1080 px screen
                // with dipToPx giving 270 for 90 and 42 for 14 yields 852 px.
                int offsetX = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dipToPx(mContext, 90) + DeviceUtils.dipToPx(mContext, 14);
                mPopuWindow.showAsDropDown(anchor, offsetX, 0);
                VdsAgent.showAsDropDown(mPopuWindow, anchor, offsetX, 0);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Dismisses before notifying, so the menu is closed when the listener acts; without a
        // listener the tap only closes it.
        mPopuWindow.dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view.getId());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int viewId);
    }
}
