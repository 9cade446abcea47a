package com.peltero.wallet.setting;

import static com.peltero.wallet.AppHost.sms;
import static com.peltero.wallet.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltero.wallet.AppHost;
import com.peltero.wallet.R;
import com.peltero.wallet.common.activity.UserProtocolActivity;
import com.peltero.wallet.h5.WebActivity;
import com.peltero.wallet.home.activity.MainActivity;
import com.peltero.wallet.login.activity.LoginActivity;
import com.peltero.wallet.setting.activity.LoginPswChangeActivity;
import com.peltero.wallet.setting.activity.LoginPswForgetActivity;
import com.peltero.wallet.setting.activity.PayPswSettingActivity;
import com.peltero.wallet.setting.activity.SettingActivity;
import com.peltero.wallet.setting.activity.SettingNewPswActivity;
import com.peltero.wallet.user.activity.ValidUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * The settings jobs from the app's start against the stand-in server: the login password changed
 * and found again, the pay password changed and found again, About, the update offered by the
 * version check and downloaded, and the web pages the app names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class SettingJobsTest {

    private final AppHost host = new AppHost();

    /** Member 1 logged in on the main screen, the version check's offer showing. */
    private void loggedIn() {
        host.launchLoggedIn("13800000001");
        host.waitFor(2000);
        assertTrue(host.texts().contains("发现新版本"));
    }

    private void toSettings() {
        loggedIn();
        host.click("btn_cancel");
        host.click("main_tab_me");
        host.click("tv_user_setting");
        assertEquals(SettingActivity.class, host.top().getClass());
    }

    /** Change the login password: the screen's checks, a wrong old one, then E8. */
    @Test
    public void changeTheLoginPassword() {
        toSettings();
        host.click("tv_change_login_psw");
        assertEquals(LoginPswChangeActivity.class, host.top().getClass());
        host.type("et_psw_new", "abc456");
        host.type("et_psw_again", "abc456");
        assertFalse("old password empty", host.view("btn_verfy").isEnabled());
        host.type("et_psw", "abc12");
        assertFalse("old password too short", host.view("btn_verfy").isEnabled());
        host.type("et_psw", "abc123");
        host.type("et_psw_again", "abc4567890abcdefg");
        assertFalse("new password too long", host.view("btn_verfy").isEnabled());
        host.type("et_psw_again", "abc457");
        host.click("btn_verfy");
        assertEquals("两次输入的密码不一致", toast());

        host.type("et_psw_again", "abc456");
        AppHost.server("/stub/wrong-password?phone=13800000001&type=LOGIN");
        host.click("btn_verfy");
        assertEquals("原登录密码错误", toast());
        assertEquals(LoginPswChangeActivity.class, host.top().getClass());

        host.click("btn_verfy");
        assertEquals("修改密码成功", toast());
        assertEquals(SettingActivity.class, host.top().getClass());
    }

    /** A forgotten login password from Settings: SMS (E9, E10, a wrong code refused), then E5. */
    @Test
    public void findTheLoginPasswordAgainFromSettings() {
        toSettings();
        host.click("tv_forget_login_psw");
        assertEquals(LoginPswForgetActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("138****0001"));
        host.click("btn_code");
        assertFalse(host.view("btn_code").isEnabled());
        String code = sms("13800000001");
        host.type("et_valid_code", code.equals("000000") ? "111111" : "000000");
        host.click("btn_commit");
        assertEquals("验证码错误", toast());
        host.type("et_valid_code", code);
        host.click("btn_commit");
        assertEquals(SettingNewPswActivity.class, host.top().getClass());

        host.type("et_psw", "abc12");
        assertFalse(host.view("btn_commit").isEnabled());
        host.type("et_psw", "abcdef12");
        host.click("btn_commit");
        assertEquals("设置密码成功", toast());
        assertEquals(SettingActivity.class, host.top().getClass());
    }

    /** From the login screen the same flow ends asking to log in again, back on the login screen. */
    @Test
    public void aLoginPasswordFoundAgainFromTheLoginScreenAsksToLogInAgain() {
        host.launch();
        host.page("viewPager", 2);
        host.click("tv_guide_start");
        host.type("et_phone", "13800000001");
        host.click("btn_check");
        host.click("tv_forget_psw");
        host.click("btn_code");
        host.type("et_valid_code", sms("13800000001"));
        host.click("btn_commit");
        host.type("et_psw", "abcdef12");
        host.click("btn_commit");
        assertTrue(host.texts().contains("密码设置成功需要重新登录"));
        host.click("btn_single");
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    /** Change the pay password: the old one checked (E12, a wrong one refused), the new one twice, E13. */
    @Test
    public void changeThePayPassword() {
        toSettings();
        host.click("tv_change_pay_psw");
        assertEquals(PayPswSettingActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("请输入当前支付密码"));
        AppHost.server("/stub/wrong-password?phone=13800000001&type=PAY");
        host.keys("keyboard", "123456");
        assertEquals("支付密码错误，您还可以输入4次", toast());
        assertTrue(host.texts().contains("请输入当前支付密码"));

        host.keys("keyboard", "123456");
        assertTrue(host.texts().contains("请输入新的支付密码"));
        host.keys("keyboard", "654321");
        assertTrue(host.texts().contains("请再次输入支付密码"));
        host.keys("keyboard", "654320");
        assertTrue(host.texts().contains("两次输入的密码不一致"));
        host.keys("keyboard", "654321");
        host.keys("keyboard", "654321");
        host.click("btn_complete");
        assertEquals("设置成功", toast());
        assertEquals(SettingActivity.class, host.top().getClass());
    }

    /** A forgotten pay password: the ID number (checked here, then by the server), SMS, then E13. */
    @Test
    public void findThePayPasswordAgain() {
        toSettings();
        host.click("tv_forget_pay_psw");
        assertEquals(ValidUserInfoActivity.class, host.top().getClass());
        host.type("et_user_id", "110105199003071238");
        host.click("btn_get_code");
        assertEquals("请输入有效身份证号", toast());
        host.type("et_user_id", "110101199001011237");
        host.click("btn_get_code");
        assertEquals("身份证号与实名信息不一致", toast());
        host.type("et_user_id", "110105199003071239");
        host.click("btn_get_code");
        host.type("et_user_code", "999999".equals(sms("13800000001")) ? "000000" : "999999");
        host.click("btn_complete");
        assertEquals("验证码错误", toast());
        host.type("et_user_code", sms("13800000001"));
        host.click("btn_complete");
        assertEquals(PayPswSettingActivity.class, host.top().getClass());

        host.keys("keyboard", "111222");
        host.keys("keyboard", "111222");
        host.click("btn_complete");
        assertEquals("设置成功", toast());
        assertEquals(SettingActivity.class, host.top().getClass());
    }

    /** About: the app's version, and the protocol page. */
    @Test
    public void aboutShowsTheVersionAndTheProtocol() {
        loggedIn();
        host.click("btn_cancel");
        host.click("main_tab_me");
        host.click("tv_user_aboutus");
        assertTrue(host.texts().contains("V2.1.7"));
        host.click("tv_protocol");
        assertEquals(UserProtocolActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("用户服务协议"));
    }

    /**
     * The update the version check found: downloaded by UpdateService from the server, the
     * notification says it is done, and its intent hands the package to the installer through the
     * FileProvider.
     */
    @Test
    public void theUpdateIsDownloadedAndHandedToTheInstaller() {
        loggedIn();
        assertTrue(host.texts().contains("以后再说"));
        host.click("btn_update");
        host.waitFor(1000);

        Application app = RuntimeEnvironment.getApplication();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        TextView status = shown.get(0).contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_custom_progress_status);
        assertEquals("下载完成,点击安装", status.getText().toString());
        Intent install = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.peltero.wallet.file_provider", install.getData().getAuthority());
        try (Cursor file = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("peltero.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(8192, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
        // kept in the app's own files, where no other app can replace it before the install
        assertTrue(new File(app.getFilesDir(), "peltero/apks/peltero.apk").isFile());
    }

    /** A forced update (the client below the minimum): no way to put it off, a blocking download. */
    @Test
    public void aForcedUpdateDownloadsInAProgressDialog() {
        AppHost.server("/stub/version?minVersion=2.2.0");
        loggedIn();
        assertFalse(host.texts().contains("以后再说"));
        host.click("btn_update");
        host.waitFor(1000);
        assertEquals(100, ((ProgressBar) host.view("custom_progressbar")).getProgress());
        assertTrue(host.view("tv_instance").isShown());
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "peltero/apks/peltero.apk").isFile());
        host.back();
        assertEquals("正在更新,请稍后...", toast());
        assertEquals(MainActivity.class, host.top().getClass());
    }

    /** The help centre from the main screen's menu opens in WebActivity at the address the app names. */
    @Test
    public void theHelpCentreOpensInTheWebPage() {
        loggedIn();
        host.click("btn_cancel");
        host.click("image_more");
        host.click("tv_record");
        assertEquals(WebActivity.class, host.top().getClass());
        WebView web = host.view("web_view");
        assertEquals("http://support.qq.com/products/40014", shadowOf(web).getLastLoadedUrl());
    }
}
