/*
 * Builds a four row numeric keypad of plain TextViews in the constructor and turns key taps into
 * listener calls. addKeys makes one horizontal row per three keys, each key an equal weight cell
 * whose tag is its text; the constructor's click handler reads that tag, treating a null tag as
 * delete and parsing any other tag as the digit. Taps made before a listener is set are dropped.
 */
package com.peltero.libwidget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字键盘 (支付密码): keys 1-9, 0 and delete; each press is reported to the listener.
 */
public class NumberKeyboardView extends LinearLayout {

    private static final int COLOR_BOARD = 0xFFE2E1E7;
    private static final int COLOR_KEY_PRESSED = 0xFFF0F0F0;
    private static final int COLOR_TEXT = 0xFF333333;

    private OnItemClickListener mOnItemClickListener;

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No extra key is passed, so the bottom left cell stays blank and ignores taps.
        addKeys(this, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener == null) {
                    return;
                }
                if (v.getTag() == null) {
                    mOnItemClickListener.itemDelete();
                } else {
                    // Digit keys carry their own text as the tag, e.g. the key "7" gives
                    // itemClick(7).
                    mOnItemClickListener.itemClick(Integer.parseInt((String) v.getTag()));
                }
            }
        });
    }

    /**
     * Lays out the four rows "1 2 3", "4 5 6", "7 8 9", "extra 0 delete" in the board. A key's tag
     * is the text it enters; the delete key has none. With a null extra the bottom-left cell is blank.
     */
    static void addKeys(LinearLayout board, String extra, OnClickListener listener) {
        Context context = board.getContext();
        // At least one pixel, so the gap lines in the board color stay visible where 0.5dp
        // truncates to 0, e.g. at density 1.
        int gap = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics()));
        int keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, context.getResources().getDisplayMetrics());
        board.setOrientation(VERTICAL);
        board.setBackgroundColor(COLOR_BOARD);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", extra, "0", null};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // Every third key starts a new row, so the 12 keys fill 4 rows.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                board.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView key = new TextView(context);
            key.setGravity(Gravity.CENTER);
            key.setTextColor(COLOR_TEXT);
            LayoutParams params = new LayoutParams(0, keyHeight, 1);
            // Each key gets a top gap and, except the first in a row, a left gap; the board color
            // shows through these gaps as grid lines.
            params.setMargins(i % 3 == 0 ? 0 : gap, gap, 0, 0);
            row.addView(key, params);
            // The delete key is found by position, the last cell, because its null entry is the
            // same as a blank extra cell's.
            boolean isDelete = i == keys.length - 1;
            // A blank extra cell keeps its slot in the row but gets no text, background or
            // listener, so it shows the board color and does nothing when tapped.
            if (keys[i] == null && !isDelete) {
                continue;
            }
            // The delete key gets a null tag here, which the click handler uses to tell it apart
            // from digit keys.
            key.setTag(keys[i]);
            key.setText(isDelete ? "删除" : keys[i]);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, isDelete ? 16 : 24);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(COLOR_KEY_PRESSED));
            // At rest the delete key matches the board, unlike the white digit keys; every key
            // turns the same light grey while pressed.
            background.addState(new int[]{}, new ColorDrawable(isDelete ? COLOR_BOARD : Color.WHITE));
            key.setBackground(background);
            key.setOnClickListener(listener);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * @param value the digit pressed, 0-9
         */
        void itemClick(int value);

        void itemDelete();
    }
}
