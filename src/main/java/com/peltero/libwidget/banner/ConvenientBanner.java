/*
 * Shows a list of data items as swipeable banner pages. setPages stores the holder creator, data
 * and click listener, resets the adapter and jumps to startItem; setPageIndicator builds one dot
 * per item. The adapter maps each pager position to a data index by modulo, and the page change
 * listener uses the same modulo to light the matching dot. startTurning posts mAdSwitchTask, which
 * reposts itself while mTurning is true, and dispatchTouchEvent holds it back while a finger is
 * down.
 */
package com.peltero.libwidget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: a ViewPager whose pages come from a holder per page, looping when there is more than one
 * page (the pager counts LOOP_MULTIPLE rounds of the data and starts in the middle one), with a row
 * of indicator dots and optional auto-turning that pauses while a finger is down. Page changes
 * scroll through ViewPagerScroller.
 */
public class ConvenientBanner<T> extends FrameLayout {

    /**
     * With 3 items the pager has 900 positions and starts at 450, so the user can swipe 450 pages
     * back or 449 forward before reaching an end.
     */
    private static final int LOOP_MULTIPLE = 300;

    private final BannerViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final List<ImageView> mIndicators = new ArrayList<>();
    /**
     * Kept so setPages can rebuild the dots for new data; index 0 is the dot of other pages, index
     * 1 the dot of the current page.
     */
    private int[] mIndicatorIds;
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator mHolderCreator;
    private OnItemClickListener mOnItemClickListener;
    private long mTurningTime;
    private boolean mTurning;

    private final Runnable mAdSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (mTurning) {
                // Past the last pager position it jumps without animation back to startItem, which
                // shows data index 0 again; e.g. with 3 items, at 899 the next would be 900, so it
                // goes to 450, and 450 % 3 = 0.
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= mAdapter.getCount()) {
                    mViewPager.setCurrentItem(startItem(), false);
                } else {
                    mViewPager.setCurrentItem(next);
                }
                // Reposts itself, so turning goes on until stopTurning clears mTurning and removes
                // the pending task.
                postDelayed(mAdSwitchTask, mTurningTime);
            }
        }
    };

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Only two or more items loop; a single item gives one page and an empty list gives
            // none.
            return isLoop() ? mDatas.size() * LOOP_MULTIPLE : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the looping position back to the data, e.g. position 452 with 3 items is data
            // index 2.
            final int realPosition = position % mDatas.size();
            // A fresh holder and view are built for every page the pager instantiates; destroyItem
            // only removes the view, so nothing is reused.
            Holder holder = mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), realPosition, mDatas.get(realPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(realPosition, v);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt whenever the data changes.
            return POSITION_NONE;
        }
    };

    /**
     * Builds the pager at full size with the dot row laid over its bottom center 8dp up, then
     * swaps in the custom scroller before any page is shown.
     */
    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new BannerViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(mIndicatorLayout, indicatorParams);
        installScroller();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Converts the looping position to a data index so the lit dot matches the page.
                updateIndicators(position % mDatas.size());
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * ViewPager keeps its Scroller in a private field; ViewPagerScroller takes its place there.
     */
    private void installScroller() {
        try {
            // Works by reflection on the field name; if the field cannot be found or set, the
            // exception is printed and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(mViewPager, new ViewPagerScroller(mViewPager.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isLoop() {
        return mDatas.size() > 1;
    }

    /**
     * The first page of the middle round, so the user can page either way from it.
     */
    private int startItem() {
        // With 4 items this is 4 * 150 = 600, a multiple of the data size, so the start page
        // always shows data index 0.
        return isLoop() ? mDatas.size() * (LOOP_MULTIPLE / 2) : 0;
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas, OnItemClickListener onItemClickListener) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        mOnItemClickListener = onItemClickListener;
        // Clearing the adapter first makes the pager drop its current pages, so setting the same
        // adapter object again builds every page from the new data.
        mViewPager.setAdapter(null);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(startItem(), false);
        // Dots are rebuilt only if indicator ids were given earlier; otherwise no dots exist until
        // setPageIndicator is called.
        if (mIndicatorIds != null) {
            setPageIndicator(mIndicatorIds);
        }
        return this;
    }

    /**
     * Whether the user may swipe the pages.
     */
    public ConvenientBanner setManualPageable(boolean manualPageable) {
        mViewPager.mManualPageable = manualPageable;
        return this;
    }

    /**
     * @param pageIndicatorId the dot of other pages, then the dot of the current page
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        mIndicatorIds = pageIndicatorId;
        mIndicatorLayout.removeAllViews();
        mIndicators.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(3), 0, dp(3), 0);
            mIndicatorLayout.addView(dot);
            mIndicators.add(dot);
        }
        if (!mDatas.isEmpty()) {
            // Lights the dot for the pager's current page; skipped for empty data, where the
            // modulo would divide by zero.
            updateIndicators(mViewPager.getCurrentItem() % mDatas.size());
        }
        return this;
    }

    private void updateIndicators(int realPosition) {
        for (int i = 0; i < mIndicators.size(); i++) {
            mIndicators.get(i).setImageResource(mIndicatorIds[i == realPosition ? 1 : 0]);
        }
    }

    public int getRealPageSize() {
        // Counts data items, not pager positions: 3 items give 3 although the pager has 900 pages.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Turns to the next page every turningTime ms, from the last page to the first.
     */
    public ConvenientBanner startTurning(long turningTime) {
        // Cancelling first means repeated calls never leave more than one task pending, and the
        // new interval takes effect at once.
        stopTurning();
        mTurning = true;
        mTurningTime = turningTime;
        postDelayed(mAdSwitchTask, turningTime);
        return this;
    }

    /**
     * Only startTurning calls this, to reset before scheduling again.
     */
    private void stopTurning() {
        mTurning = false;
        removeCallbacks(mAdSwitchTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (mTurning) {
                // Paused, not stopped: resumed when the finger is lifted.
                removeCallbacks(mAdSwitchTask);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // On lift the countdown restarts from a full mTurningTime, not from the time that was
            // left when the finger went down.
            if (mTurning) {
                removeCallbacks(mAdSwitchTask);
                postDelayed(mAdSwitchTask, mTurningTime);
            }
        }
        // The event is always passed on, so the pager and pages still get the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * ViewPager that ignores swipes unless manual paging is on; taps still reach the pages.
     */
    private static class BannerViewPager extends ViewPager {

        /**
         * Written directly by the outer class's setManualPageable.
         */
        private boolean mManualPageable = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // When manual paging is off, returning false here and in onInterceptTouchEvent means
            // the pager neither consumes nor intercepts touches, so they go on to the page views.
            return mManualPageable && super.onTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mManualPageable && super.onInterceptTouchEvent(ev);
        }
    }
}
