/*
 * Walks the account flows from a cold start, with one host per test instance. The helpers reach
 * the login entry past the guide, enter a phone, or launch a member who is already logged in. Each
 * test then drives the screens, using codes the server sent by SMS, toasts and the server's /stub
 * endpoints. It checks the outcome in AccountManager's state, in the top screen, and in
 * server-side fields such as the member number and the session count.
 */
package com.peltero.wallet.login;

import static com.peltero.wallet.AppHost.calls;
import static com.peltero.wallet.AppHost.field;
import static com.peltero.wallet.AppHost.sms;
import static com.peltero.wallet.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.peltero.base.manager.AccountManager;
import com.peltero.wallet.AppHost;
import com.peltero.wallet.home.activity.MainActivity;
import com.peltero.wallet.login.activity.LoginActivity;
import com.peltero.wallet.login.activity.LoginPreActivity;
import com.peltero.wallet.login.activity.RegisterActivity;
import com.peltero.wallet.setting.activity.LoginPswSettingActivity;
import com.peltero.wallet.splash.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The account jobs from the app's start against the stand-in server: first launch, register, log
 * in by password and by SMS, stay logged in, log out, a session the server forgot, and the mistakes
 * the login screens check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class AccountJobsTest {

    /**
     * JUnit 4 creates a new instance for each test method, so each test starts with its own host.
     */
    private final AppHost host = new AppHost();

    /** First launch to the login entry, past the guide. */
    private void toLoginEntry() {
        host.launch();
        // Paging the guide to position 2 shows the start button that leads to the login entry.
        host.page("viewPager", 2);
        host.click("tv_guide_start");
        assertEquals(LoginPreActivity.class, host.top().getClass());
    }

    private void enterPhone(String phone) {
        host.type("et_phone", phone);
        // Submits the typed phone. In these tests a known phone leads to the password login and an
        // unknown one leads to registration.
        host.click("btn_check");
    }

    private void loggedIn() {
        host.launchLoggedIn("13800000001");
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void firstLaunchShowsTheGuideOnceThenTheLoginEntry() {
        host.launch();
        assertEquals(GuideActivity.class, host.top().getClass());
        host.page("viewPager", 2);
        host.click("tv_guide_start");
        assertEquals(LoginPreActivity.class, host.top().getClass());
        // The server's device log must hold a START_PAGE entry recorded during that first launch.
        assertTrue(AppHost.server("/stub/device-log").contains("\"pageType\":\"START_PAGE\""));

        // A second launch must skip the guide and open the login entry straight away.
        host.relaunch();
        assertEquals(LoginPreActivity.class, host.top().getClass());
    }

    /** A new phone: SMS code (a wrong one refused), login password (the screen's checks), then home. */
    @Test
    public void aNewPhoneRegistersAndOpensTheMainScreen() {
        toLoginEntry();
        enterPhone("13900000009");
        assertEquals(RegisterActivity.class, host.top().getClass());
        // Requests a code, and sms then reads the code the server sent to that phone.
        host.click("tv_valid_hint");
        String code = sms("13900000009");
        // Builds a wrong code that still has six digits: code + 1, wrapped at 1000000 and
        // zero-padded. So 999999 becomes 000000 and 012345 becomes 012346.
        host.type("et_valid_code", String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        host.click("btn_register");
        assertEquals(RegisterActivity.class, host.top().getClass());
        assertEquals("验证码错误", toast());
        host.type("et_valid_code", code);
        host.click("btn_register");
        assertEquals(LoginPswSettingActivity.class, host.top().getClass());

        host.click("btn_commit");
        assertEquals("登录密码为空", toast());
        // A five-character password is refused, and the screen must stay open.
        host.type("et_psw", "abc12");
        host.click("btn_commit");
        assertEquals(LoginPswSettingActivity.class, host.top().getClass());
        host.type("et_psw", "abc12345");
        host.click("btn_commit");
        assertEquals(MainActivity.class, host.top().getClass());
        assertTrue(AccountManager.getInstance().isLogined());
        // The member number held locally must match the one the server reports for that phone.
        assertEquals(AccountManager.getInstance().getMemberNo(),
                field(AppHost.server("/stub/expire-session?phone=13900000009"), "memberNo"));
    }

    /**
     * Password login; the calls MainActivity sends beside the token refresh still carry the old
     * token and must not log the user out; a relaunch goes straight home with a new token.
     */
    @Test
    public void aKnownPhoneLogsInByPasswordAndStaysLoggedIn() {
        loggedIn();
        assertTrue(AccountManager.getInstance().isLogined());
        String token = AccountManager.getInstance().getToken();

        host.relaunch();
        assertEquals(MainActivity.class, host.top().getClass());
        // Only one screen may remain, so the splash must have finished and not be left under the
        // main screen.
        assertEquals("the splash screen is cleared", 1, host.screens().size());
        assertTrue(AccountManager.getInstance().isLogined());
        // The relaunch refreshes the token, so the stored token must differ from the one read
        // before.
        assertNotEquals(token, AccountManager.getInstance().getToken());
    }

    @Test
    public void aKnownPhoneLogsInBySmsCode() {
        toLoginEntry();
        enterPhone("13800000001");
        assertEquals(LoginActivity.class, host.top().getClass());
        // Switches to code login, so et_psw_code takes the SMS code and not a password.
        host.click("tv_change_login_type");
        host.click("tv_valid_hint");
        host.type("et_psw_code", sms("13800000001"));
        host.click("btn_login");
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals("13800000001", AccountManager.getInstance().getUser().getPhoneNumber());
    }

    @Test
    public void logOutForgetsTheSessionAndReturnsToTheLoginEntry() {
        loggedIn();
        host.click("main_tab_me");
        host.click("tv_user_aboutus");
        host.click("tv_login_exit");
        host.click("btn_bottom_sure");
        assertEquals(LoginPreActivity.class, host.top().getClass());
        assertFalse(AccountManager.getInstance().isLogined());
        // After logout the server must report no open session for that phone.
        assertEquals("0", field(AppHost.server("/stub/expire-session?phone=13800000001"), "sessions"));
    }

    @Test
    public void aSessionTheServerForgotLeadsToTheLoginEntry() {
        loggedIn();
        // Ends the session on the server only. The app still counts itself as logged in until its
        // next call, on the pay tab, is refused.
        AppHost.server("/stub/expire-session?phone=13800000001");
        host.click("main_tab_pay");
        assertTrue(host.texts().contains("登录已过期，请重新登录"));
        host.click("btn_single");
        assertEquals(LoginPreActivity.class, host.top().getClass());
        assertFalse(AccountManager.getInstance().isLogined());
    }

    /** An empty or malformed phone, an empty or malformed password, a wrong one (the server refuses it). */
    @Test
    public void theLoginScreensRefuseWhatTheyCheck() {
        toLoginEntry();
        // Submits an empty phone first; only the toast for the malformed phone is checked.
        host.click("btn_check");
        enterPhone("1380000000a");
        assertEquals("手机号不合法", toast());
        // The malformed phone is refused on the device, so the lookup request is never sent.
        assertEquals(0, calls("/rest/v1.0/mt-wallet/userregister/getuserbyphone"));
        enterPhone("13800000001");
        assertEquals(LoginActivity.class, host.top().getClass());

        // Submits an empty password first, then one the screen refuses, both before any login
        // request is sent.
        host.click("btn_login");
        host.type("et_psw_code", "abc123!!");
        host.click("btn_login");
        assertEquals("登录密码不合法", toast());
        assertEquals(0, calls("/rest/v1.0/mt-wallet/userregister/login"));
        // Makes the server reject the next login for this phone, so a well-formed password still
        // fails with the server's message and the user stays logged out.
        AppHost.server("/stub/wrong-password?phone=13800000001&type=LOGIN");
        host.type("et_psw_code", "abc123");
        host.click("btn_login");
        assertEquals("手机号或登录密码错误", toast());
        assertEquals(LoginActivity.class, host.top().getClass());
        assertFalse(AccountManager.getInstance().isLogined());
    }
}
