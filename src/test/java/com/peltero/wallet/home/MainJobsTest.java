package com.peltero.wallet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peltero.base.helper.PreferencesHelper;
import com.peltero.wallet.AppHost;
import com.peltero.wallet.autopay.activity.AutoPayActivity;
import com.peltero.wallet.card.activity.CardListActivity;
import com.peltero.wallet.h5.WebActivity;
import com.peltero.wallet.home.activity.MainActivity;
import com.peltero.wallet.home.weight.ChangeCityDialog;
import com.peltero.wallet.login.activity.LoginPreActivity;
import com.peltero.wallet.merchant.activity.CalendarListActivity;
import com.peltero.wallet.order.activity.OrderDetailActivity;
import com.peltero.wallet.order.activity.OrderListActivity;
import com.peltero.wallet.pay.activity.ScanedPayActivity;
import com.peltero.wallet.search.activity.SearchAddressActivity;
import com.peltero.wallet.search.activity.SearchShopActivity;
import com.peltero.wallet.setting.activity.SettingActivity;
import com.peltero.wallet.update.dialog.VersionUpdateDialog;
import com.peltero.wallet.user.activity.AboutUsActivity;
import com.peltero.wallet.user.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main screen from the start, against the stand-in server: its tabs, the title (the place or
 * the chosen city), the buttons of the top bar, the change-city prompt, the pending member orders
 * and the me tab's entries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class MainJobsTest {

    private AppHost host;

    /** Clicks the view and expects that screen on top, then goes back to the main screen. */
    private void opens(String id, Class<? extends Activity> screen) {
        host.click(id);
        assertEquals(screen, host.top().getClass());
        host.back();
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void tabsTopBarMemberOrdersAndTheMeTab() {
        host = new AppHost();
        host.launchLoggedIn("13800000001");
        assertEquals("人民大道120号", host.text("title"));
        assertEquals(View.VISIBLE, host.view("layout_main_topbar").getVisibility());

        // E41 at the start: two pending member orders; the prompt opens member pay on the pay tab.
        assertTrue(host.texts().contains("亲，您有2笔待付款订单"));
        host.click("btn_single");
        assertEquals(2, ((ViewPager) host.view("viewPager")).getCurrentItem());
        assertEquals(View.GONE, host.view("layout_main_topbar").getVisibility());
        assertTrue(host.texts().contains("共2笔待付款订单，滑动查看其他订单"));
        assertTrue(host.texts().contains("麦滋快餐"));
        assertTrue(host.texts().contains("￥88.00"));
        host.item("recyclerView", 0);
        assertTrue(host.top() instanceof OrderDetailActivity);
        host.back();
        host.waitFor(2000);
        if (host.dialog() instanceof VersionUpdateDialog) {
            host.click("btn_cancel");
        }

        // The top bar's buttons, bound by their numeric ids; the location icon does nothing.
        host.click("main_tab_discount");
        assertEquals(View.VISIBLE, host.view("layout_main_topbar").getVisibility());
        opens("image_search_shop", SearchShopActivity.class);
        opens("title", SearchAddressActivity.class);
        host.click("image_location");
        assertTrue(host.top() instanceof MainActivity);
        host.click("image_more");
        opens("tv_scaned", ScanedPayActivity.class);
        host.click("image_more");
        opens("tv_coupon", CalendarListActivity.class);
        host.click("image_more");
        opens("tv_record", WebActivity.class);

        host.click("main_tab_me");
        assertEquals(View.GONE, host.view("layout_main_topbar").getVisibility());
        assertTrue(host.texts().contains("138****0001"));
        opens("layout_user_info", UserInfoActivity.class);
        opens("tv_user_order", OrderListActivity.class);
        opens("layout_user_card", CardListActivity.class);
        opens("tv_user_autopay", AutoPayActivity.class);
        opens("tv_user_setting", SettingActivity.class);

        // The session ends: back from a screen, member pay reloads (E41), the app logs out, and
        // the me tab offers the login.
        AppHost.server("/stub/expire-session?phone=13800000001");
        opens("tv_user_aboutus", AboutUsActivity.class);
        assertTrue(host.texts().contains("登录已过期，请重新登录"));
        assertTrue(host.texts().contains("登录/注册"));
        assertTrue(host.texts().contains("未登录"));
        opens("btn_single", LoginPreActivity.class);
        opens("layout_avatar", LoginPreActivity.class);
    }

    @Test
    public void aChosenCityTitlesTheScreenAndAFixElsewhereOffersToChangeBack() {
        host = new AppHost();
        host.launchLoggedIn("13800000010");
        host.waitFor(2000);
        host.click("btn_cancel");
        assertNull(host.dialog());

        host.click("title");
        host.click("tv_city");
        // The city list: its header, the letter B, then 北京.
        host.item("recyclerView", 3);
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("北京", host.text("title"));

        // Started again in Shanghai (the location stand-in) with Beijing chosen: the prompt.
        host.relaunch();
        host.waitFor(2000);
        assertEquals("北京", host.text("title"));
        host.click("btn_cancel");
        assertTrue(host.dialog() instanceof ChangeCityDialog);
        assertTrue(host.texts().contains("定位显示您在上海市"));
        host.click("btn_ok");
        assertNull(host.dialog());
        assertEquals("人民大道120号", host.text("title"));
        assertNull(PreferencesHelper.getUserSelectCity(host.top()));
    }
}
