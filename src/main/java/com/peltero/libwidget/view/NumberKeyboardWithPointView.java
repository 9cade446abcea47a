/*
 * Reports presses on a numeric keypad to one listener. NumberKeyboardView.addKeys builds the keys
 * with "." as the extra key, and a single shared click handler tells the keys apart by their view
 * tag.
 */
package com.peltero.libwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 带小数点的数字键盘 (输入金额): keys 1-9, ".", 0 and delete; each press is reported to the listener.
 */
public class NumberKeyboardWithPointView extends LinearLayout {

    private OnItemClickListener mOnItemClickListener;

    public NumberKeyboardWithPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        NumberKeyboardView.addKeys(this, ".", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses made before a listener is set, or after it is set to null, are dropped
                // rather than queued.
                if (mOnItemClickListener == null) {
                    return;
                }
                // A key with no tag counts as delete. Any other tag is passed on as its String
                // value, so every non-delete key must carry a String tag.
                if (v.getTag() == null) {
                    mOnItemClickListener.itemDelete();
                } else {
                    mOnItemClickListener.itemClick((String) v.getTag());
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * @param value a digit "0"-"9" or "."
         */
        void itemClick(String value);

        void itemDelete();
    }
}
