/*
 * A Scroller that fixes the length of every scroll it starts: both startScroll overloads pass the
 * stored duration, 800 ms unless changed, or 0 when the zero flag is set, in place of any duration
 * the caller gives.
 */
package com.peltero.libwidget.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller {

    private int mScrollDuration = 800; //默认值800ms

    /**
     * When true, scrolls finish in 0 ms, so the content jumps straight to its target.
     */
    private boolean zero;


    public int getScrollDuration() {
        return mScrollDuration;
    }

    public boolean isZero() {
        return zero;
    }

    public void setScrollDuration(int scrollDuration) {
        this.mScrollDuration = scrollDuration;
    }

    public void setZero(boolean zero) {
        this.zero = zero;
    }

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }


    public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, zero?0:mScrollDuration);

    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is dropped, so setScrollDuration and setZero are the only ways to
        // change how long a scroll takes.
        super.startScroll(startX, startY, dx, dy, zero?0:mScrollDuration);
    }
}
