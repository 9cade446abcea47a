/*
 * Holds up to six entered digits in a buffer and draws them as dots in a row of six boxes. Callers
 * change the buffer through add, remove or clearInput. Each change invalidates the view, so onDraw
 * repaints from the buffer. The add that brings the length to six hands the whole string to the
 * finished listener.
 */
package com.peltero.libwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 支付密码输入框: six boxes, each entered digit drawn as a dot. Fed by NumberKeyboardView, not the
 * soft keyboard; once the sixth digit is in, the password is reported.
 */
public class PayEditText extends View {

    private static final int PASSWORD_LENGTH = 6;

    private final StringBuilder mPassword = new StringBuilder();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private OnInputFinishedListener mOnInputFinishedListener;

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(dp(1));
        mBorderPaint.setColor(0xFFE2E1E7);
        mDotPaint.setColor(0xFF333333);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Appends one digit; ignored once six are in.
     */
    public void add(String value) {
        // Input past six characters is ignored, so a full entry is only reported again after
        // remove or clearInput has made room.
        if (mPassword.length() >= PASSWORD_LENGTH) {
            return;
        }
        mPassword.append(value);
        invalidate();
        // The listener is told only when the length reaches exactly six. With no listener set, a
        // full entry is simply kept until it is cleared.
        if (mPassword.length() == PASSWORD_LENGTH && mOnInputFinishedListener != null) {
            mOnInputFinishedListener.onInputFinished(mPassword.toString());
        }
    }

    /**
     * Deletes the last digit.
     */
    public void remove() {
        if (mPassword.length() > 0) {
            mPassword.deleteCharAt(mPassword.length() - 1);
            invalidate();
        }
    }

    public void clearInput() {
        mPassword.setLength(0);
        invalidate();
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        mOnInputFinishedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view prefers 300dp of width. resolveSize gives way to an EXACTLY spec and caps the
        // width at an AT_MOST one.
        int width = resolveSize((int) dp(300), widthMeasureSpec);
        // Square boxes unless the layout fixes the height.
        setMeasuredDimension(width, resolveSize(width / PASSWORD_LENGTH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The frame is inset by half the stroke so the outer border is not clipped at the view's
        // edges. For example, a 3px stroke on a 300px view gives boxes of (300 - 3) / 6 = 49.5px.
        float half = mBorderPaint.getStrokeWidth() / 2;
        float boxWidth = (getWidth() - 2 * half) / PASSWORD_LENGTH;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(mRect, dp(4), dp(4), mBorderPaint);
        // Five inner dividers split the frame into six boxes.
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(half + i * boxWidth, half, half + i * boxWidth, getHeight() - half, mBorderPaint);
        }
        // Each dot is centred in its box: dot i sits at half + (i + 0.5) * boxWidth. With 49.5px
        // boxes, the first dot lands at 1.5 + 24.75 = 26.25px.
        for (int i = 0; i < mPassword.length(); i++) {
            canvas.drawCircle(half + (i + 0.5f) * boxWidth, getHeight() / 2f, dp(5), mDotPaint);
        }
    }

    public interface OnInputFinishedListener {
        /**
         * @param password the six digits entered
         */
        void onInputFinished(String password);
    }
}
