/*
 * Builds a three-page banner of text pages inside a bare activity and checks what its click
 * listener and its auto-turning report. The setup wires a holder creator, the item list and a
 * listener that appends each reported position to clicks. The test taps the page in front at the
 * start, after each timed turn and after one manual step back, so the recorded positions show both
 * the index mapping and the wrap-around in each direction.
 */
package com.peltero.libwidget.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The banner as ShopFragment and CouponBankDialog drive it: taps report the index into their
 * list, and turning loops from the last page back to the first.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvenientBannerTest {

    /**
     * Positions handed to the listener, in tap order; the test compares the whole sequence at the
     * end.
     */
    private final List<Integer> clicks = new ArrayList<>();
    private ConvenientBanner<String> banner;
    private ViewPager pager;

    /** A page showing its item's text. */
    static class TextHolder implements Holder<String> {
        private TextView view;

        @Override
        public View createView(Context context) {
            view = new TextView(context);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            view.setText(data);
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new ConvenientBanner<>(activity, null);
        activity.setContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        banner.setPages(new CBViewHolderCreator<TextHolder>() {
            @Override
            public TextHolder createHolder() {
                return new TextHolder();
            }
        }, Arrays.asList("a", "b", "c"), new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                clicks.add(position);
            }
        });
        banner.setManualPageable(true);
        banner.setPageIndicator(new int[]{android.R.drawable.presence_invisible, android.R.drawable.presence_online});
        // The cast takes the pager to be the banner's first child, and the test turns it directly
        // through this reference.
        pager = (ViewPager) banner.getChildAt(0);
        // Runs the work posted to the main looper during setup, so the pager is laid out and
        // filled before any page is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the page in front and returns its text. */
    private String tapFrontPage() {
        // Asks the adapter for the page at the pager's current position; that position can run
        // past the list size once the banner loops, which is why the clicks hold list indices
        // instead.
        TextView page = (TextView) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        page.performClick();
        return page.getText().toString();
    }

    @Test
    public void tapsReportTheIndexIntoTheListAndPagingLoopsBothWays() {
        assertEquals(3, banner.getRealPageSize());
        assertEquals("a", tapFrontPage());

        banner.startTurning(4000);
        for (String expected : new String[]{"b", "c", "a"}) {
            // Each 4000 ms of simulated time is one turn at the interval given to startTurning;
            // the third turn goes from c back to a.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
            assertEquals(expected, tapFrontPage());
        }

        // One step back from a shows c, so paging also wraps backwards; the final list 0, 1, 2, 0,
        // 2 matches the list indices of the five taps.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        assertEquals("c", tapFrontPage());
        assertEquals(Arrays.asList(0, 1, 2, 0, 2), clicks);
    }
}
