/*
 * Draws a list of letters in rows of equal height and maps touches along the view's height to a
 * letter index. The touched index is kept in mChoose. It highlights that letter in onDraw and
 * stops the listener and overlay from firing again while the finger stays in the same row. Lifting
 * or cancelling the touch resets it and hides the overlay.
 */
package com.peltero.libwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 右侧字母索引栏: the letters stacked top to bottom in equal cells. Touching or sliding over a letter
 * reports it and shows it in the overlay TextView until the finger is lifted.
 */
public class SideBar extends View {

    private List<String> mLetters;
    private OnTouchingLetterChangedListener mOnTouchingLetterChangedListener;
    private TextView mTextDialog;
    /**
     * -1 means no letter is touched, so none is highlighted.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, List<String> letters) {
        super(context);
        mLetters = letters;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLetters.isEmpty()) {
            return;
        }
        // Rows share the height evenly. Each baseline centres its glyph by shifting the row's
        // middle by the average of ascent and descent.
        float cellHeight = (float) getHeight() / mLetters.size();
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(i == mChoose ? 0xFFFF0040 : 0xFF666666);
            float baseline = cellHeight * i + cellHeight / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(mLetters.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty()) {
            return false;
        }
        // Maps y to a row. With 26 letters on a 520px bar, y = 115 gives 115 / 520 * 26 = 5.75,
        // which is index 5. The clamp keeps drags above or below the bar on the first or last
        // letter.
        int index = (int) (event.getY() / getHeight() * mLetters.size());
        index = Math.max(0, Math.min(mLetters.size() - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.GONE);
                }
                break;
            default:
                // Only a change of row notifies, so a drag inside one letter's row reports it
                // once.
                if (index != mChoose) {
                    mChoose = index;
                    if (mOnTouchingLetterChangedListener != null) {
                        mOnTouchingLetterChangedListener.onTouchingLetterChanged(mLetters.get(index));
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(mLetters.get(index));
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        invalidate();
        // Consuming every event keeps the rest of the gesture coming to this view. With an empty
        // list, events are not consumed and pass through.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mOnTouchingLetterChangedListener = listener;
    }

    /**
     * The overlay that shows the touched letter.
     */
    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
