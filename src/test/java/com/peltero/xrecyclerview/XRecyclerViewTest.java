/*
 * Drives a real XRecyclerView inside a Robolectric activity and counts the listener's refresh and
 * load-more calls. Each test scrolls or drags, then runs the paused main looper so smooth scrolls
 * and header animations settle before counts and footer text are read. The list's adapter
 * positions put its refresh header first and its footer last around the 30 data rows, which
 * footerText and the header test rely on.
 */
package com.peltero.xrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The list as its screens drive it: reaching the end loads more once until loadMoreComplete, the
 * footer says so, setNoMore stops it until setNoMore(false), and a pull at the top refreshes.
 */
@RunWith(RobolectricTestRunner.class)
public class XRecyclerViewTest {

    private XRecyclerView list;
    /**
     * Listener call counts; JUnit makes a new instance per test, so each test starts from zero.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XRecyclerView(activity, null);
        activity.setContentView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Fixed 100-pixel rows: 30 rows make 3000 pixels, well past the screen, so the end
                // is reached only by scrolling.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        // The first text shows while loading and the second once setNoMore(true) is set, as the
        // first test checks.
        list.setFootViewText("加载中", "暂无数据");
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        idle();
    }

    private void idle() {
        // Advances the paused main looper by two seconds of fake time, running the scroll and
        // animation steps posted within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void scrollTo(int position) {
        list.smoothScrollToPosition(position);
        idle();
    }

    private void scrollToEnd() {
        scrollTo(list.getAdapter().getItemCount() - 1);
    }

    private String footerText() {
        // The footer is the last adapter position, and its child at index 1 is the text; a hidden
        // text reads as "", which is what a finished load shows.
        View footer = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        TextView text = (TextView) ((ViewGroup) footer).getChildAt(1);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    @Test
    public void theEndLoadsMoreOnceAtATimeUntilThereIsNoMore() {
        scrollToEnd();
        assertEquals(1, loads);
        assertEquals("加载中", footerText());
        // Scrolling back to row 25 lets the next scroll reach the end anew; loads stays 1 because
        // the first load has not completed.
        scrollTo(25);
        scrollToEnd();
        assertEquals(1, loads);

        list.loadMoreComplete();
        assertEquals("", footerText());
        scrollTo(25);
        scrollToEnd();
        assertEquals(2, loads);

        list.loadMoreComplete();
        list.setNoMore(true);
        assertEquals("暂无数据", footerText());
        scrollTo(25);
        scrollToEnd();
        assertEquals(2, loads);

        list.setNoMore(false);
        scrollTo(25);
        scrollToEnd();
        assertEquals(3, loads);
    }

    @Test
    public void aPullAtTheTopRefreshesOnlyWhenPullRefreshIsOn() {
        pull();
        assertEquals(1, refreshes);
        // refreshComplete and the idle let the header settle before pull refresh is switched off.
        list.refreshComplete();
        idle();

        list.setPullRefreshEnabled(false);
        pull();
        assertEquals(1, refreshes);
    }

    private void pull() {
        // A down at y 100, moves in 50-pixel steps to 500, then an up: a 400-pixel downward drag
        // at the top, every event with the same timestamp.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 500; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 500, 0));
        idle();
    }

    @Test
    public void addedHeadersComeAfterTheRefreshHeaderSoRowsStartAtPositionTwo() {
        TextView header = new TextView(list.getContext());
        header.setText("header");
        list.addHeaderView(header);
        idle();
        // Position 0 holds the refresh header and 1 the added header, so data row 0 sits at 2.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(2);
        assertNotNull(first);
        assertEquals(header, list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("row 0", ((TextView) first.itemView).getText().toString());
    }
}
