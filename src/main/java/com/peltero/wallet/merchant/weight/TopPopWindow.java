/*
 * Small drop-down menu window, 90dp wide, whose three menu rows all report to one click listener
 * given by the caller. The constructor builds the content. show then places a window under an
 * anchor view and reports each show to VdsAgent. On API 19 and up it uses the gravity overload of
 * showAsDropDown; below that it uses a hand-computed x offset.
 */
package com.peltero.wallet.merchant.weight;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.peltero.utils.DeviceUtils;
import com.peltero.wallet.R;

public class TopPopWindow extends PopupWindow {
    private LinearLayout ll_popmenu_record;
    private LinearLayout ll_popmenu_book;
    private LinearLayout ll_popmenu_search;
    private LinearLayout ll_popmenu_bac;
    private View mView;
    private Activity activity;

    public TopPopWindow(Activity act, View.OnClickListener onClickListener) {
        this.activity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.popwindow, null);

        this.ll_popmenu_bac = mView.findViewById(R.id.ll_popmenu_bac);
        this.ll_popmenu_record = mView.findViewById(R.id.ll_popmenu_home);
        this.ll_popmenu_book = mView.findViewById(R.id.ll_popmenu_search);
        this.ll_popmenu_search = mView.findViewById(R.id.ll_popmenu_share);

        // The content view, width, height and background are applied only when a listener is
        // given. The ll_popmenu_bac view never gets a listener.
        if (onClickListener != null) {
            ll_popmenu_record.setOnClickListener(onClickListener);
            ll_popmenu_book.setOnClickListener(onClickListener);
            ll_popmenu_search.setOnClickListener(onClickListener);
            this.setContentView(mView);

            this.setWidth(DeviceUtils.dipToPx(act, 90));
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setBackgroundDrawable(new ColorDrawable(0x00000000)); // 设置弹出窗体的透明背景
        }
    }

    /**
     * Acts on the window passed in, not on this instance, while dp conversion uses this instance's
     * activity. Focusable is set before showing, and update at the end applies the change to a
     * window that is already showing.
     */
    public void show(TopPopWindow topPopWindow, View anchor) {
        topPopWindow.setFocusable(true);
        if (topPopWindow != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                // A negative 5dp x offset, passed with gravity 5 to the four-argument overload
                // that exists from API 19.
                int xoff = DeviceUtils.dipToPx(activity, 5) * -1;
                topPopWindow.showAsDropDown(anchor, xoff, 0, 5);
                VdsAgent.showAsDropDown((PopupWindow) topPopWindow, anchor, xoff, 0, 5);
            } else {
                // Without the gravity overload, the x offset is computed by hand. For a 1080px
                // screen at 3x density: 1080 - 270 - 15 = 795px.
                int width = DeviceUtils.getScreenWidth(activity) - DeviceUtils.dipToPx(activity, 90);
                int xoff = width - DeviceUtils.dipToPx(activity, 5);
                topPopWindow.showAsDropDown(anchor, xoff, 0);
                VdsAgent.showAsDropDown((PopupWindow) topPopWindow, anchor, xoff, 0);
            }
        }
        topPopWindow.update();
    }
}
