/*
 * Shows a full-screen dropdown popup with two mutually exclusive checkbox options, coupon and
 * distance, with coupon ticked at the start. Ticking an option unticks the other and closes the
 * popup, while tapping the option that is already ticked keeps it ticked and leaves the popup
 * open. On every dismissal, the listener receives the ticked box and whether it is the same box
 * that was ticked when showPopWindow last ran.
 */
package com.peltero.wallet.home.weight;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.wallet.R;

public class FilterCouponPopup implements View.OnClickListener {
    private PopupWindow mPopupWindow;
    private CheckBox cbCoupon, cbDistance;
    /**
     * The box that was ticked at the last showPopWindow call. It is null until then, which makes
     * isSameItem false.
     */
    private CheckBox mCurrentCheckedItem;
    private Activity mContext;
    private OnPopupDismissListener onPopupDismissListener;

    public FilterCouponPopup(Activity context) {
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_filter_coupon, null, false);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onPopupDismissListener != null) {
                    onPopupDismissListener.onPopupDismiss(getCheckedItem(), mCurrentCheckedItem == null ? false :
                            (mCurrentCheckedItem == getCheckedItem()));
                }
            }
        });
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // 0xffffff has a zero alpha byte, so this background is fully transparent.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        initView(view);
    }

    private void initView(View view) {
        cbCoupon = (CheckBox) view.findViewById(R.id.cb_coupon);
        cbDistance = (CheckBox) view.findViewById(R.id.cb_distance);
        cbCoupon.setChecked(true);
        cbCoupon.setOnClickListener(this);
        cbDistance.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // CheckBox toggles before this listener runs, so an unticked state here means the user
        // tapped the box that was already ticked. It is ticked again so that one option always
        // stays selected.
        if (!((CheckBox) v).isChecked()) {
            ((CheckBox) v).setChecked(true);
        } else {
            setAntherUnchecked((CheckBox) v);
            mPopupWindow.dismiss();
        }
    }

    private void setAntherUnchecked(CheckBox box) {
        if (box == cbCoupon){
            cbDistance.setChecked(false);
        }else {
            cbCoupon.setChecked(false);
        }
    }

    public CheckBox getCheckedItem() {
        // Falls back to cbCoupon when neither box is ticked.
        return cbCoupon.isChecked() ? cbCoupon : (cbDistance.isChecked() ? cbDistance : cbCoupon);
    }

    public void showPopWindow(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = mContext.getWindow().getDecorView().getHeight() - rect.bottom;
            mPopupWindow.setHeight(h);
        }
        mPopupWindow.showAsDropDown(anchor, 0, 0);
        VdsAgent.showAsDropDown(mPopupWindow, anchor, 0, 0);
        // Recorded after showing so the dismiss callback can tell whether the choice changed while
        // the popup was open.
        mCurrentCheckedItem = getCheckedItem();
    }


    public void setOnPopupDismissListener(OnPopupDismissListener onPopupDismissListener) {
        this.onPopupDismissListener = onPopupDismissListener;
    }

    public interface OnPopupDismissListener {
        void onPopupDismiss(CheckBox checkBox, boolean isSameItem);
    }
}
