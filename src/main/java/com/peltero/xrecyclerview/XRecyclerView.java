/*
 * Adds pull-to-refresh and load-more to a RecyclerView by wrapping the caller's adapter in an
 * adapter of its own and driving two views it builds itself. onTouchEvent turns vertical drags at
 * the top into header height and a three-value refresh state. On release it either starts a
 * refresh or animates the header shut. onScrollStateChanged starts a load when a scroll stops at
 * the end. isLoadingData, isNoMore and mRefreshState gate each other's triggers, and setFootState
 * redraws the footer from them. A data observer on the caller's adapter shifts each change notice
 * by the header count, so the wrapper's positions stay in step.
 */
package com.peltero.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more. The adapter given to setAdapter is wrapped: its
 * rows follow the refresh header (position 0, zero high until pulled) and the added header views,
 * and are followed by the load-more footer while loading more is enabled.
 * <p>
 * Pulling down at the top past the header's height and letting go calls onRefresh; the header
 * stays until refreshComplete. Stopping a scroll with the last row in sight calls onLoadMore, once,
 * until loadMoreComplete; after setNoMore(true) the footer shows the no-more text and onLoadMore
 * is not called again until setNoMore(false).
 */
public class XRecyclerView extends RecyclerView {

    /**
     * The wrapper passes the caller's view types through unchanged. Types from 10000 up to 10001
     * plus the number of added headers are taken as the refresh header, the footer or an added
     * header, one type per header.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_FIRST = 10002;
    /**
     * The header grows by half the finger's travel: a 120px drag adds 60px.
     */
    private static final float DRAG_RATE = 2;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final LinearLayout mRefreshHeader;
    private final TextView mRefreshText;
    private final int mRefreshHeight;
    /**
     * Moves between NORMAL and RELEASE_TO_REFRESH while a drag goes on. A release in
     * RELEASE_TO_REFRESH makes it REFRESHING, which holds until refreshComplete.
     */
    private int mRefreshState = STATE_NORMAL;
    private ValueAnimator mHeaderAnimator;

    private final LinearLayout mFootView;
    private final ProgressBar mFootProgress;
    private final TextView mFootText;
    private String mLoadingText = "正在加载...";
    private String mNoMoreText = "没有更多了";

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    /**
     * -1 means there is no baseline Y. Every gesture end resets it to -1, so the next gesture
     * starts from its own first event.
     */
    private float mLastY = -1;
    private LoadingListener mLoadingListener;
    private WrapAdapter mWrapAdapter;

    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // With two added headers, headersCount() is 3, so a change at the caller's position 0
            // is reported at wrapped position 3.
            mWrapAdapter.notifyItemRangeChanged(positionStart + headersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + headersCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + headersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + headersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition + headersCount(), toPosition + headersCount());
        }
    };

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = dp(60);
        mRefreshHeader = new LinearLayout(context);
        mRefreshHeader.setGravity(Gravity.CENTER);
        mRefreshText = new TextView(context);
        mRefreshText.setTextColor(0xFF999999);
        mRefreshHeader.addView(mRefreshText);
        // Zero high at start, so the header takes no room until it is pulled. headerHeight and
        // setHeaderHeight read and write this height.
        mRefreshHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        mFootView = new LinearLayout(context);
        mFootView.setGravity(Gravity.CENTER);
        mFootProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFootText = new TextView(context);
        mFootText.setTextColor(0xFF999999);
        mFootText.setPadding(dp(8), dp(14), dp(8), dp(14));
        mFootView.addView(mFootProgress);
        mFootView.addView(mFootText);
        mFootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Both flags are false here, so the footer starts blank but keeps its height.
        setFootState();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Refresh header plus the added headers: the offset of the first row of the caller's adapter.
     */
    private int headersCount() {
        // The 1 is the refresh header, which is always at position 0.
        return mHeaderViews.size() + 1;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            // A header added after setAdapter shifts every caller row, so the whole list is
            // redrawn.
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            // Clearing the flag means a later re-enable can start a load again. The redraw below
            // is needed because the item count drops by the footer.
            isLoadingData = false;
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * @param loading footer text while more is loading
     * @param noMore  footer text once setNoMore(true)
     */
    public void setFootViewText(String loading, String noMore) {
        mLoadingText = loading;
        mNoMoreText = noMore;
        setFootState();
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        setFootState();
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        setFootState();
    }

    /**
     * The footer keeps its height, blank unless more is loading or there is no more.
     */
    private void setFootState() {
        // Loading shows the spinner and the loading text. No-more shows only the no-more text.
        // With neither set, the text is INVISIBLE rather than GONE, so the footer keeps its padded
        // height.
        mFootProgress.setVisibility(isLoadingData && !isNoMore ? View.VISIBLE : View.GONE);
        mFootText.setVisibility(isLoadingData || isNoMore ? View.VISIBLE : View.INVISIBLE);
        mFootText.setText(isNoMore ? mNoMoreText : mLoadingText);
    }

    public void refreshComplete() {
        // The done text is shown only if a refresh was running; in every case the header animates
        // shut.
        if (mRefreshState == STATE_REFRESHING) {
            mRefreshText.setText("刷新完成");
        }
        mRefreshState = STATE_NORMAL;
        smoothHeaderTo(0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            // The observer moves from the old caller adapter to the new one, so the old adapter's
            // changes no longer reach the new wrapper.
            mWrapAdapter.mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(mDataObserver);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A load starts only at rest, with a listener set, with no load or refresh running, with
        // loading more enabled and with more data still to come.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || isNoMore
                || !mLoadingMoreEnabled || mRefreshState == STATE_REFRESHING) {
            return;
        }
        // The footer in sight, below at least one row.
        LayoutManager layoutManager = getLayoutManager();
        // Other layout managers never trigger a load. The last wrapped position is the footer: one
        // refresh header, no added headers and 10 rows give 12 items, so the last visible position
        // must reach 11. An empty caller adapter never triggers a load.
        if (layoutManager instanceof LinearLayoutManager && mWrapAdapter.mAdapter.getItemCount() > 0
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= mWrapAdapter.getItemCount() - 1) {
            // The flag is set before the callback, so further idle scrolls don't call onLoadMore
            // again until loadMoreComplete or setNoMore.
            isLoadingData = true;
            setFootState();
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            // With no baseline stored, the current event becomes the baseline, so a MOVE that
            // arrives first has a zero delta.
            mLastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                // An upward move is taken while the header is open, so it shrinks the header. At
                // zero height, upward moves fall through to normal scrolling. Drags are ignored
                // during a refresh.
                if (mPullRefreshEnabled && isOnTop() && mRefreshState != STATE_REFRESHING
                        && (deltaY > 0 || headerHeight() > 0)) {
                    setHeaderHeight(Math.max(0, headerHeight() + (int) (deltaY / DRAG_RATE)));
                    // On an hdpi screen mRefreshHeight is 90px. A 200px drag adds 100px, which
                    // passes it and arms the refresh.
                    mRefreshState = headerHeight() > mRefreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL;
                    mRefreshText.setText(mRefreshState == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
                    if (headerHeight() > 0) {
                        // The pull moves the header, not the list.
                        return false;
                    }
                }
                break;
            // UP, CANCEL and any other action end the gesture.
            default:
                mLastY = -1;
                // Only an armed header starts a refresh. It settles at exactly mRefreshHeight and
                // stays there until refreshComplete.
                if (mPullRefreshEnabled && isOnTop() && mRefreshState == STATE_RELEASE_TO_REFRESH) {
                    mRefreshState = STATE_REFRESHING;
                    mRefreshText.setText("正在刷新...");
                    smoothHeaderTo(mRefreshHeight);
                    if (mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                } else if (mRefreshState != STATE_REFRESHING && headerHeight() > 0) {
                    mRefreshState = STATE_NORMAL;
                    smoothHeaderTo(0);
                }
                break;
        }
        // Releases and uncaptured moves still reach RecyclerView, so its own scrolling and flings
        // work as usual.
        return super.onTouchEvent(e);
    }

    /**
     * The refresh header is attached only while the list is scrolled to its top.
     */
    private boolean isOnTop() {
        // The header is a single view instance, so it has a parent only while position 0 is laid
        // out.
        return mRefreshHeader.getParent() != null;
    }

    private int headerHeight() {
        return mRefreshHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        mRefreshHeader.getLayoutParams().height = height;
        mRefreshHeader.requestLayout();
    }

    private void smoothHeaderTo(int height) {
        if (mHeaderAnimator != null) {
            // A running animation is cancelled first, so two animators never write the height at
            // once.
            mHeaderAnimator.cancel();
        }
        // The animation runs from the current height, over 300 ms.
        mHeaderAnimator = ValueAnimator.ofInt(headerHeight(), height).setDuration(300);
        mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        mHeaderAnimator.start();
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
            // Header and footer views are single instances, so their holders must not be pooled
            // and reused at another position.
            setIsRecyclable(false);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
        }

        private boolean isFooter(int position) {
            // The footer exists only while loading more is enabled, and then it is always the last
            // position.
            return mLoadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return headersCount() + mAdapter.getItemCount() + (mLoadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headersCount()) {
                // The second added header, at position 2, gets type 10003.
                return TYPE_HEADER_FIRST + position - 1;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            // Caller rows keep the caller's own types, with the position shifted back by the
            // header count.
            return mAdapter.getItemViewType(position - headersCount());
        }

        @Override
        public long getItemId(int position) {
            if (position < headersCount() || isFooter(position)) {
                // Headers and the footer have no stable id.
                return NO_ID;
            }
            return mAdapter.getItemId(position - headersCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = mRefreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = mFootView;
            } else if (viewType >= TYPE_HEADER_FIRST && viewType < TYPE_HEADER_FIRST + mHeaderViews.size()) {
                view = mHeaderViews.get(viewType - TYPE_HEADER_FIRST);
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            } else {
                // Any other type is the caller's, so the caller creates the holder.
                return mAdapter.onCreateViewHolder(parent, viewType);
            }
            return new SimpleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer content is set directly on their views, so only caller rows are
            // bound.
            if (position >= headersCount() && !isFooter(position)) {
                mAdapter.onBindViewHolder(holder, position - headersCount());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (position >= headersCount() && !isFooter(position)) {
                mAdapter.onBindViewHolder(holder, position - headersCount(), payloads);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            // Only holders created by the caller are passed to the caller's hooks.
            // SimpleViewHolder is this class's own.
            if (!(holder instanceof SimpleViewHolder)) {
                mAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                mAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                mAdapter.onViewDetachedFromWindow(holder);
            }
        }
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }
}
