/*
 * Shows a full-screen drop-down of four mutually exclusive distance check boxes below an anchor
 * view and reports the choice when it closes. The check state lives in the box views, so it
 * carries over between showings. showPopWindow records the checked box at open time, and the
 * dismiss listener compares it with the box checked at close.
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

import java.util.ArrayList;
import java.util.List;

public class FilterDistancePopup implements View.OnClickListener {
    private Activity mContext;
    private PopupWindow mPopupWindow;
    private List<CheckBox> mItemList = new ArrayList<>();
    /**
     * Box that was checked when the popup was last shown; compared with the current one on dismiss
     * to compute selectSameItem.
     */
    private CheckBox mCurrentCheckedItem;
    private OnPopupDismissListener onPopupDismissListener;
    private CheckBox cb500;
    private CheckBox cb1000;
    private CheckBox cb2000;
    private CheckBox cb5000;

    public FilterDistancePopup(Activity context) {
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_filter_distance, null, false);


        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Clicks on the root content, outside the boxes, close the popup; the boxes take their own
        // clicks.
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
                    // Runs on every dismissal, whether from a selection, a root tap or back.
                    // selectSameItem is false if no box was recorded at show time; e.g. opened
                    // with cb1000 checked and closed by picking cb2000 gives cb2000's label and
                    // false.
                    onPopupDismissListener.onPopupDismiss(getCheckedDistance(),
                            mCurrentCheckedItem != null && (mCurrentCheckedItem == getCheckedItem()));
                }
            }
        });

        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // The literal has alpha zero, so this background draws nothing.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));

        initView(view);
    }

    private void initView(View contentView) {
        cb500 = contentView.findViewById(R.id.cb_500);
        cb1000 = contentView.findViewById(R.id.cb_1000);
        cb2000 = contentView.findViewById(R.id.cb_2000);
        cb5000 = contentView.findViewById(R.id.cb_5000);

        // cb1000 starts checked, so the first showing opens with it selected.
        cb1000.setChecked(true);

        cb500.setOnClickListener(this);
        cb1000.setOnClickListener(this);
        cb2000.setOnClickListener(this);
        cb5000.setOnClickListener(this);


        mItemList.add(cb500);
        mItemList.add(cb1000);
        mItemList.add(cb2000);
        mItemList.add(cb5000);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // A CheckBox toggles itself before onClick runs, so unchecked here means it was already
        // selected: recheck it and keep the popup open. Checked means a new choice.
        if (!((CheckBox) view).isChecked()) {//点击已选中的选项，保持选中
            ((CheckBox) view).setChecked(true);
        } else {
            //view 是要选中，设置其他三个不选中
            setOtherUnchecked((CheckBox) view);
            mPopupWindow.dismiss();
        }
    }

    /*设置其他三个为未选中*/
    private void setOtherUnchecked(CheckBox currentCheckedItem) {
        for (CheckBox item : mItemList) {
            if (item != currentCheckedItem) {
                item.setChecked(false);
            }
        }
    }

    /**
     * Returns the first checked box in mItemList order, or null if none is checked.
     */
    public CheckBox getCheckedItem() {
        for (CheckBox item : mItemList) {
            if (item.isChecked()) {
                return item;
            }
        }
        return null;
    }

    private String getCheckedDistance() {
        // Falls back to "500m" when no box is checked; otherwise uses the box's own label text.
        return getCheckedItem() == null ? "500m" : getCheckedItem().getText().toString();
    }

    public void showPopWindow(View anchor) {

        // On API 24 and up the height is the space below the anchor: e.g. a 1920 px decor view and
        // an anchor bottom at 400 px give 1520 px.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = mContext.getWindow().getDecorView().getHeight() - rect.bottom;
            mPopupWindow.setHeight(h);
        }

        mPopupWindow.showAsDropDown(anchor, 0, 0);
        VdsAgent.showAsDropDown(mPopupWindow, anchor, 0, 0);
        // Taken after the window opens, so it reflects the state left from the last showing.
        mCurrentCheckedItem = getCheckedItem();
    }

    public void setOnPopupDismissListener(OnPopupDismissListener onPopupDismissListener) {
        this.onPopupDismissListener = onPopupDismissListener;
    }


    public interface OnPopupDismissListener {

        /*    @param distance       选中的距离
         * @param selectSameItem  是否选择的跟当前一样*/
        void onPopupDismiss(String distance, boolean selectSameItem);
    }

}
