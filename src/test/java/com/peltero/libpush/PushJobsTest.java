package com.peltero.libpush;

import static com.peltero.wallet.AppHost.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.peltero.base.helper.PreferencesHelper;
import com.peltero.base.helper.UserStatusHelper;
import com.peltero.base.manager.AccountManager;
import com.peltero.base.manager.BroadcastManager;
import com.peltero.libmodel.card.CardInfo;
import com.peltero.wallet.AppHost;
import com.peltero.wallet.login.activity.LoginPreActivity;
import com.peltero.wallet.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * The push jobs from the app's start: the alias by the device's maker on login and logout, the
 * JPush receiver fed as the JPush service feeds it, the Huawei token from the splash to the server
 * (E67), and BroadcastManager's local events reaching the screens that listen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class PushJobsTest {

    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    private void logIn() {
        host.type("et_phone", "13800000001");
        host.click("btn_check");
        host.type("et_psw_code", "abc123");
        host.click("btn_login");
    }

    private void logOut() {
        host.click("main_tab_me");
        host.click("tv_user_aboutus");
        host.click("tv_login_exit");
        host.click("btn_bottom_sure");
        assertEquals(LoginPreActivity.class, host.top().getClass());
    }

    /** The push tokens the server holds, as memberNo:token. */
    private static Set<String> serverTokens() {
        Set<String> tokens = new HashSet<>();
        for (JsonElement e : new JsonParser().parse(AppHost.server("/stub/device-log")).getAsJsonObject().getAsJsonArray("pushTokens")) {
            tokens.add(e.getAsJsonObject().get("memberNo").getAsString() + ":" + e.getAsJsonObject().get("token").getAsString());
        }
        return tokens;
    }

    private void jpush(String action, Intent extras) {
        app.sendBroadcast(extras.setAction(action).setPackage(app.getPackageName()));
        host.settle();
    }

    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MITANG_JPUSH")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAliasFollowsLoginAndLogoutByTheMaker() {
        host.launchLoggedIn("13800000001");
        String memberNo = AccountManager.getInstance().getMemberNo();
        assertEquals(memberNo, app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        logOut();
        assertNull(app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));

        ShadowBuild.setManufacturer("Xiaomi");
        logIn();
        assertTrue(app.getSharedPreferences("mipush", Context.MODE_PRIVATE).getStringSet("aliases", null).contains(memberNo));
        logOut();
        assertFalse(app.getSharedPreferences("mipush", Context.MODE_PRIVATE).getStringSet("aliases", null).contains(memberNo));
    }

    /** The splash asks HMS for the token; it is kept and uploaded for the device, then for the member until logout. */
    @Test
    public void aHuaweiDeviceUploadsItsTokenAndDeletesItOnLogout() {
        ShadowBuild.setManufacturer("HUAWEI");
        host.launch();
        String token = PreferencesHelper.getHuaweiPushToken(app);
        assertEquals(app.getSharedPreferences("hms_push", Context.MODE_PRIVATE).getString("token", null), token);
        assertEquals(Set.of(":" + token), serverTokens());

        host.page("viewPager", 2);
        host.click("tv_guide_start");
        logIn();
        String memberNo = AccountManager.getInstance().getMemberNo();
        assertEquals(Set.of(":" + token, memberNo + ":" + token), serverTokens());
        assertNull(app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        logOut();
        assertEquals(Set.of(":" + token), serverTokens());
    }

    /**
     * What the JPush service sends: each is logged; a malformed extra is reported and the rest goes
     * on; an opened notification restarts the app from the splash only from the background, and
     * an intent without extras is dropped.
     */
    @Test
    public void theJpushReceiverHandlesWhatTheServiceSends() {
        host.launch();
        host.page("viewPager", 2);
        Activity entry = host.click("tv_guide_start");
        JPushInterface.init(app);
        host.settle();
        assertTrue(logged("接收Registration Id : " + JPushInterface.getRegistrationID(app)));
        jpush(JPushInterface.ACTION_MESSAGE_RECEIVED, new Intent().putExtra(JPushInterface.EXTRA_MESSAGE, "满100减20"));
        assertTrue(logged("自定义消息: 满100减20"));
        jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, new Intent().putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"shopId\":"));
        assertTrue(logged("Get message extra JSON error!"));
        assertTrue(logged("通知的ID: 7"));
        jpush(JPushInterface.ACTION_CONNECTION_CHANGE, new Intent().putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true));
        assertTrue(logged("connected state change to true"));

        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, new Intent().putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        assertSame(entry, host.top());
        host.home();
        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, new Intent());
        assertSame(entry, host.top());
        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, new Intent().putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        assertEquals(SplashActivity.class, host.top().getClass());
        assertTrue(entry.isDestroyed());
    }

    @Test
    public void localEventsReachTheirListeners() {
        host.launchLoggedIn("13800000001");
        host.click("main_tab_me");
        TextView user = host.view("tv_user");
        assertEquals("138****0001", user.getText().toString());

        // card bound, card unbound: the shop list asks for its banners again
        String banners = "/rest/v1.0/mt-wallet/bannnerlogo/querybannerlist";
        int before = calls(banners);
        BroadcastManager.getInstance().sendBindCardSuccessBroadcast(app, new CardInfo());
        host.settle();
        BroadcastManager.getInstance().sendUnbindCardSuccessBroadcast(app);
        host.settle();
        assertEquals(before + 2, calls(banners));

        // back to the front somewhere else: the main screen locates again and shows where
        System.setProperty("location.latitude", "31.2234");
        System.setProperty("location.longitude", "121.4453");
        try {
            host.home();
            host.front();
        } finally {
            System.clearProperty("location.latitude");
            System.clearProperty("location.longitude");
        }
        assertEquals("南京西路1686号", host.text("title"));

        // logout and shop list update: the "me" page shows the login prompt, the shop list reloads
        String banks = "/rest/v1.0/mt-wallet/attention-bank/query-attentionbanklist";
        before = calls(banks);
        UserStatusHelper.loginOutSuccessEvent(host.top());
        host.settle();
        assertEquals("登录/注册", user.getText().toString());
        assertEquals(before + 1, calls(banks));
    }
}
