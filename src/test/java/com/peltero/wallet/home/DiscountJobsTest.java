/*
 * Drives the discount tab end to end through a shared host from the base class, which acts on
 * views by their id names and reads the shown texts, the top screen, counted server calls and the
 * intents handed to other apps. Most tests call start() first, but the permission test builds its
 * own host. The shop-list test narrows the list by distance, category and bank, sorts it and pages
 * it. The map test taps markers and counts searches after drags, and the detail test checks the
 * call, share, suggestion and route actions. The calendar test adds a reminder and reads it back
 * from the system calendar's content provider.
 */
package com.peltero.wallet.home;

import static com.peltero.wallet.AppHost.calls;
import static com.peltero.wallet.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Point;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.peltero.wallet.AppHost;
import com.peltero.wallet.BeijingJobs;
import com.peltero.wallet.R;
import com.peltero.wallet.home.activity.MainActivity;
import com.peltero.wallet.merchant.activity.CalendarListActivity;
import com.peltero.wallet.merchant.activity.MerchantDetailActivity;
import com.peltero.wallet.merchant.activity.PreferentialDayActivity;
import com.peltero.wallet.merchant.activity.ReceiveBenefitActivity;
import com.peltero.wallet.merchant.activity.RoutePlanActivity;
import com.peltero.wallet.pay.activity.PaymentSugActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The discount tab's jobs from the start, in Beijing's CBD (the shops of the server's
 * seed): the shop list with its filters and sorts, the map, a shop's detail with its calls out,
 * the route, and the five-discount calendar.
 */
public class DiscountJobsTest extends BeijingJobs {

    /**
     * Request path of the category call; the first test compares its call count before and after a
     * relaunch.
     */
    private static final String E49 = "/rest/v1.0/mt-wallet/shop-discount/getcategoryv1.1";
    /**
     * Request path of the shop search; the map test counts its calls to tell a small drag from one
     * that searches again.
     */
    private static final String E51 = "/rest/v1.0/mt-wallet/shopdiscount/searchshopdiscount";
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shopListNarrowsAndOrdersWhatTheServerReturnsAndPages() {
        start();
        // Shops within 1000 m with the followed banks' discounts (招商, 工商; not 蜀香's 中国银行 one).
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("蜀香火锅(国贸店)", "满100减30", "周三五折", "云朵咖啡(CBD店)")));
        assertFalse(texts.contains("周日五折"));
        assertEquals(View.VISIBLE, host.view("banner").getVisibility());

        // Each filter opens a drop-down, and the 500 ms wait lets it show before its option is
        // clicked. Widening to 5000 m and sorting by distance must put the nearer shop first.
        host.click("cb_filter_diatance");
        host.waitFor(500);
        host.click("cb_5000");
        host.click("cb_filter_coupon");
        host.waitFor(500);
        host.click("cb_distance");
        texts = host.texts();
        assertTrue(texts.toString(), texts.indexOf("云朵咖啡(CBD店)") < texts.indexOf("蜀香火锅(国贸店)"));
        // 21 shops: the farthest comes with the second page.
        assertFalse(texts.contains("茶语饮品(双井东店)"));
        // Scrolling to the end loads the next page, and the farthest shop is on it.
        host.scroll("recyclerView");
        assertTrue(host.texts().contains("茶语饮品(双井东店)"));

        host.click("cb_filter_food");
        host.waitFor(500);
        // The category at position 2 is the one the later check expects, 快餐.
        host.item("recyclerView", 2);
        host.click("cb_filter_bank");
        host.waitFor(500);
        // each bank's short name reads whole in its tile
        RecyclerView banks = host.view("recycler_bank");
        for (int i = 0; i < banks.getChildCount(); i++) {
            TextView name = banks.getChildAt(i).findViewById(R.id.tv_name);
            // measureText gives the width the whole name needs, so a value above the view's width
            // means the name is cut off.
            assertTrue(name.getText() + " in " + name.getWidth(), name.getPaint().measureText(name.getText().toString()) <= name.getWidth());
        }
        // Turns on the followed-bank filter, picks the bank at position 3 and applies it, which
        // leaves only the fast-food shop with its 8.8折 offer.
        host.click("cb_attention_bank");
        host.item("recycler_bank", 3);
        host.click("btn_commit");
        texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("快餐", "麦滋快餐(大望路店)", "8.8折")));
        assertFalse(texts.contains("满30立减10元") || texts.contains("云朵咖啡(CBD店)"));

        // Narrowing to 500 m and choosing category position 4 leaves no shop, so the empty-list
        // message must show.
        host.click("cb_filter_diatance");
        host.waitFor(500);
        host.click("cb_500");
        host.click("cb_filter_food");
        host.waitFor(500);
        host.item("recyclerView", 4);
        assertTrue(host.texts().contains("哎呀，小堂没能找到合适的商家!"));

        // The categories are kept for the day: a new start doesn't ask again.
        int asked = calls(E49);
        // The count read just before relaunching must not grow, so the categories must come from
        // what the app kept and not from a new request.
        host.relaunch();
        assertEquals(asked, calls(E49));
    }

    /** Without the location permission the list asks for it, and neither search (title, search button) opens. */
    @Test
    public void withoutLocationPermissionTheListAsksForItAndNoSearchOpens() {
        // Replaces the host with a fresh one that has no permissions granted, so start() is not
        // used here.
        host = new AppHost();
        host.grantPermissions = false;
        // a member with no order to pay: the app's prompt of them would race the location dialog
        host.launchLoggedIn("13800000010");
        assertTrue(host.texts().contains("不开启定位权限,将无法正常使用App"));
        assertTrue(host.texts().contains("您未开启定位权限，点我去开启吧!\n如果已经开启，直接点击刷新哦"));
        host.click("btn_bottom_cancel");
        // After the first prompt is dismissed, tapping the title and then the search icon must
        // each raise the settings prompt instead of opening a screen, so MainActivity stays on
        // top.
        host.click("title");
        assertTrue(host.texts().contains("请在设置中开启定位权限"));
        host.click("btn_single");
        assertFalse(host.texts().contains("请在设置中开启定位权限"));
        host.click("image_search_shop");
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(host.texts().contains("请在设置中开启定位权限"));
    }

    @Test
    public void mapShowsTheShopsAsMarkersWithTheirCardsAndFetchesWhenMoved() {
        start();
        host.click("image_to_map");
        host.waitFor(2000);
        assertFalse(host.texts().contains("茶语饮品(光华桥店)"));
        MapView map = host.view("mapView");
        // Projects the marker's coordinate to screen pixels, so the tap lands on the marker
        // whatever the map's centre and zoom.
        Point marker = map.getMap().getProjection().toScreenLocation(new LatLng(39.927878, 116.516980));
        // A zero-length drag 5 px above that point works as a tap on the marker's icon, and its
        // shop card is checked next.
        host.drag(map, marker.x, marker.y - 5, 0, 0);
        host.waitFor(500);
        assertTrue(host.texts().contains("茶语饮品(光华桥店)"));
        RecyclerView cards = host.view("recycler_card");
        cards.getChildAt(0).performClick();
        host.settle();
        assertTrue(host.top() instanceof MerchantDetailActivity);
        assertTrue(host.texts().contains("北京市朝阳区光华路15号"));
        host.back();

        // The filter: 快餐 only.
        host.click("image_category");
        host.item("recycler_trade", 2);
        host.click("btn_commit");
        assertTrue(host.texts().toString(), host.texts().contains("麦滋快餐(大望路店)"));
        assertFalse(host.texts().contains("茶语饮品(光华桥店)"));

        // A 30 px drag must not search again, while a 300 px drag must send exactly one more
        // search request.
        int fetched = calls(E51);
        host.drag(map, 270, 500, 0, -30);
        host.waitFor(1500);
        assertEquals(fetched, calls(E51));
        host.drag(map, 270, 500, 0, -300);
        host.waitFor(1500);
        assertEquals(fetched + 1, calls(E51));
    }

    @Test
    public void merchantDetailCallsSharesSuggestsAndPlansTheRoute() {
        start();
        // Position 2 in the list opens 蜀香火锅's detail, as the texts checked next show.
        host.item("recyclerView", 2);
        assertTrue(host.top() instanceof MerchantDetailActivity);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("蜀香火锅(国贸店)", "010-65050001", "距我339m",
                "中国工商银行", "招商银行", "中国银行", "满100减30", "门店附近", "云朵咖啡(CBD店)")));

        // The phone row hands out a call intent with the shown number as a tel: URI.
        host.click("merchant_detail_phone");
        assertEquals(Intent.ACTION_CALL, last().getAction());
        assertEquals("tel:010-65050001", last().getDataString());
        // The share path ends in a toast, because the app it needs is not installed on the test
        // device.
        host.click("topbar_base_right");
        host.click("ll_popmenu_share");
        host.click("iv_share_friends");
        assertEquals("您还没有安装微信", toast());
        host.click("btn_pay_sug");
        assertTrue(host.top() instanceof PaymentSugActivity);
        host.back();

        host.click("layout_distance");
        host.waitFor(500);
        assertTrue(host.top() instanceof RoutePlanActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("蜀香火锅(国贸店)", "北京市朝阳区建国门外大街1号", "导航")));
        host.click("tv_navigation");
        // With no map app installed, navigation shows a message instead of a chooser.
        assertTrue(host.texts().contains("您暂未安装百度、高德、谷歌任何一款地图应用"));
        host.click("btn_single");
        // Registering this package name with Robolectric's shadow package manager makes one map
        // app appear installed, so the chooser opens.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        host.click("tv_navigation");
        host.click("tv_gaode");
        // The handed-out URI must use that app's scheme and end with the t=4 parameter.
        assertTrue(last().getDataString(), last().getDataString().startsWith("androidamap://navi?"));
        assertTrue(last().getDataString().endsWith("&t=4"));
    }

    @Test
    public void calendarDayListsRemindAndReceiveBenefits() {
        start();
        ViewGroup banner = host.view("banner");
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // Jumps without animation to the page whose position modulo 4 is 1 within the current
        // group of four. For example, 1002 becomes 1002 - 2 + 1 = 1001. A zero-length drag at the
        // banner's centre then taps that page.
        pages.setCurrentItem(pages.getCurrentItem() - pages.getCurrentItem() % 4 + 1, false);
        host.waitFor(100);
        host.drag(banner, banner.getWidth() / 2, banner.getHeight() / 2, 0, 0);
        host.settle();
        assertTrue(host.top() instanceof CalendarListActivity);
        assertTrue(host.texts().contains("今天"));

        // The coming Friday (招商: 麦滋's rush at 11:00), or Saturday when today is Friday.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Days from today to Friday, used as the list position. If today is Wednesday (4), this
        // gives (6 - 4 + 7) % 7 = 2. If today is Friday it gives 0, and position 1 (Saturday) is
        // taken instead.
        int friday = (Calendar.FRIDAY - today + 7) % 7;
        host.item("calendar_list_recyclerView", friday == 0 ? 1 : friday);
        assertTrue(host.top() instanceof PreferentialDayActivity);
        // Reads the rush time before the reminder is set, so the calendar event can be compared
        // with it.
        String rush = host.text("item_preferential_day_rcy_time");
        host.click("item_preferential_day_rcy_status");
        assertTrue(host.texts().contains("设置成功！已在系统日历中为您添加提醒项，将于抢购开始前3分钟提醒"));
        host.click("btn_single");
        ContentResolver calendar = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor event = calendar.query(CalendarContract.Events.CONTENT_URI, null, null, null, null);
             Cursor reminder = calendar.query(CalendarContract.Reminders.CONTENT_URI, null, null, null, null)) {
            // Both queries must return a row, which shows that the app inserted an event and a
            // reminder.
            assertTrue(event.moveToFirst() && reminder.moveToFirst());
            long start = event.getLong(event.getColumnIndex(CalendarContract.Events.DTSTART));
            // The event's start, formatted as HH:mm and followed by 开始, must equal the shown rush
            // time, for example 11:00开始.
            assertEquals(rush.trim(), new SimpleDateFormat("HH:mm", Locale.CHINA).format(start) + "开始");
            // The event must last 10 minutes, which is 10 * 60 * 1000 = 600000 ms after its start.
            assertEquals(start + 10 * 60 * 1000, event.getLong(event.getColumnIndex(CalendarContract.Events.DTEND)));
            assertEquals(3, reminder.getInt(reminder.getColumnIndex(CalendarContract.Reminders.MINUTES)));
        }
        // Tapping the row opens the shop's detail, which must list its other stores.
        host.click("item_preferential_day_rcy_layout");
        assertTrue(host.top() instanceof MerchantDetailActivity);
        assertTrue(host.texts().contains("其他门店"));
        // Two backs leave the detail and the day screen, returning to the calendar list.
        host.back();
        host.back();

        // Sunday: 中国银行's coupon for 蜀香, taken in the bank's app.
        host.item("calendar_list_recyclerView", (Calendar.SUNDAY - today + 7) % 7);
        host.click("item_preferential_day_rcy_status");
        assertTrue(host.top() instanceof ReceiveBenefitActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("领取优惠", "在缤纷生活APP领券后使用", "每周日中国银行卡五折，最高优惠40元")));
    }

    /** The last intent handed to another app. */
    private Intent last() {
        // Fails with an index error when nothing has been handed out, because size() - 1 is then
        // -1.
        return host.handedOut.get(host.handedOut.size() - 1);
    }
}
