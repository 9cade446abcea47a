/*
 * Animates Android views: collapsing or expanding one by stepping its layout height, bouncing it
 * into place along Y, and nudging it up and down without end. Both height animations go through
 * createDropAnimator, which writes each animated int into the view's LayoutParams. The endless
 * nudge keeps its ObjectAnimator in the view's tag, where startYRepeat checks for a running one
 * and stopYRepeat finds it to cancel, so that tag must hold nothing else while these are used.
 */
package com.peltero.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

public class AnimationUtils {

    //收起布局，结束后隐藏
    public static void closeLayoutAnimator(final View view) {

        // Shrinks from the height of the last measure pass to 0 with the default animator
        // duration, since none is set; a never-measured view starts at 0.
        ValueAnimator va = createDropAnimator(view, view.getMeasuredHeight(), 0);
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only after the shrink has played; the layout height stays 0, which
                // openLayoutAnimtor overrides as it grows from 0.
                view.setVisibility(View.GONE);
            }
        });
        va.start();
    }

    /**
     * 返回一个改变布局高度的动画
     *
     * @param start 初始的高度
     * @param end   放下去的高度
     */
    private static ValueAnimator createDropAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                // Each frame's interpolated int becomes the layout height, so from 200 to 0 the
                // view is laid out at each value a frame lands on.
                int value = (Integer) arg0.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                // Setting the params back requests a new layout; changing the field alone would
                // not be laid out again.
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    //展开布局
    public static void openLayoutAnimtor(final View view) {

        if (view != null) {
            // Made visible first so each height change is drawn. The view grows from 0 to the
            // height its content measures at here.
            view.setVisibility(View.VISIBLE);
            int width = view.getWidth();
            // The current width is an exact limit so wrapping content measures to its real height;
            // a view with no width yet is measured without a width limit.
            int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            ValueAnimator animator = createDropAnimator(view, 0, view.getMeasuredHeight());
            animator.start();
        }
    }

    /**
     * 弹跳效果
     */
    public static void startBounceAnim(View view, long time) {

        if (view != null) {
            // Starts a quarter of the height above its place, by integer division, and bounces
            // down to 0: height 200 gives -50.
            ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight() / 4, 0);
            mAnimator.setInterpolator(new BounceInterpolator());
            mAnimator.setDuration(time);
            mAnimator.start();
        }
    }

    /**
     * Same bounce as the two-argument form; the listener, which may be null, is called from
     * onAnimationEnd, which also runs after a cancel.
     */
    public static void startBounceAnim(View view, long time, final OnAniationEndListener listener) {

        if (view != null) {
            ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight() / 4, 0);
            mAnimator.setInterpolator(new BounceInterpolator());
            mAnimator.setDuration(time);
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.animtionEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mAnimator.start();
        }
    }

    /**
     * 重复上下移动的动画
     */
    public static void startYRepeat(View view, long time) {

        if (view != null) {
            ObjectAnimator lastObjectAnimator = (ObjectAnimator) view.getTag();
            // A new animator starts only when none is stored or the stored one has stopped, so
            // repeated calls don't stack motion on one view.
            if (lastObjectAnimator == null || !lastObjectAnimator.isRunning()) {
                int h = view.getMeasuredHeight();
                // Offset is a twelfth of the measured height, 240 giving -20; a height of 0 uses
                // -2 because -0/12 would not move at all.
                ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view, "translationY", h == 0 ? -2 : -h / 12, 0);
                if (time == 0) time = 150;
                mAnimator.setDuration(time);
                mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                // INFINITE with REVERSE swings back and forth, time ms per direction (150 when 0
                // was passed), until stopYRepeat cancels it.
                mAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                mAnimator.start();
                view.setTag(mAnimator);
            }
        }
    }

    public static void stopYRepeat(View view) {
        if (view != null) {
            try {
                ObjectAnimator objectAnimator = (ObjectAnimator) view.getTag();
                // Cancel leaves the animator in the tag; startYRepeat then sees it stopped and
                // replaces it. Any exception here is swallowed.
                if (objectAnimator != null) objectAnimator.cancel();
            } catch (Exception ex) {

            }
        }
    }

    public interface OnAniationEndListener {
        void animtionEnd();
    }
}
