/*
 * Lays out every item of a RecyclerView in wrapping rows and scrolls them vertically by a tracked
 * offset. onLayoutChildren places all items from the top, records the total content height and
 * reapplies the saved offset; scrollVerticallyBy clamps each scroll to between zero and content
 * height minus view height, then shifts the children by that amount.
 */
package com.peltero.libwidget.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局的LayoutManager: rows are placed left to right (with their margins and decorations) and
 * wrap to a new line when the width is used up; the whole flow scrolls vertically when it is
 * taller than the list.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private int mScrollOffset;
    private int mContentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is bound and attached on each layout and none are recycled when off screen,
        // so layout cost grows with the item count.
        detachAndScrapAttachedViews(recycler);
        int maxRight = getWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            // A row breaks only if it already holds an item, so an item wider than the space still
            // gets a row of its own instead of leaving an empty row.
            if (left > getPaddingLeft() && left + width > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            left += width;
            lineHeight = Math.max(lineHeight, height);
        }
        mContentHeight = top + lineHeight + getPaddingBottom();
        // Keeps the old scroll position as far as the new content allows.
        mScrollOffset = Math.min(mScrollOffset, maxScroll());
        // Children were placed as if unscrolled, so they are shifted up by the saved offset.
        offsetChildrenVertical(-mScrollOffset);
    }

    private int maxScroll() {
        return Math.max(0, mContentHeight - getHeight());
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps dy, e.g. offset 40 and max 100: dy 80 scrolls 60, dy -70 scrolls -40; returning
        // less than dy tells RecyclerView the edge was reached.
        int scrolled = Math.max(-mScrollOffset, Math.min(dy, maxScroll() - mScrollOffset));
        mScrollOffset += scrolled;
        offsetChildrenVertical(-scrolled);
        return scrolled;
    }
}
