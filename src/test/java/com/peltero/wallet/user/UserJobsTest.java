package com.peltero.wallet.user;

import static com.peltero.wallet.AppHost.sms;
import static com.peltero.wallet.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peltero.base.manager.AccountManager;
import com.peltero.wallet.AppHost;
import com.peltero.wallet.card.activity.SignCardActivity;
import com.peltero.wallet.face.FaceLivenessExpActivity;
import com.peltero.wallet.home.activity.MainActivity;
import com.peltero.wallet.setting.activity.PayPswSettingActivity;
import com.peltero.wallet.user.activity.UserFaceOpenActivity;
import com.peltero.wallet.user.activity.UserIdCollectActivity;
import com.peltero.wallet.user.activity.UserInfoActivity;
import com.peltero.wallet.user.activity.UserVerfyActivity;
import com.peltero.wallet.user.activity.UserVerfyInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The verification jobs from the app's start against the stand-in server: the member's info,
 * real-name verification by card and SMS on to signing and the pay password, face verification up
 * to the face SDK's refusal, and face pay closed and opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class UserJobsTest {

    private final AppHost host = new AppHost();

    /** Logged in as a seed member, on the Me tab. */
    private void onMeTab(String phone) {
        host.launchLoggedIn(phone);
        host.waitFor(2000);
        host.click("btn_cancel");
        host.click("main_tab_me");
        assertEquals(MainActivity.class, host.top().getClass());
    }

    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void userInfoShowsTheMember() {
        onMeTab("13800000001");
        host.click("layout_user_info");
        assertEquals(UserInfoActivity.class, host.top().getClass());
        List<String> texts = host.texts();
        assertTrue(texts.contains("王小明"));
        assertTrue(texts.contains("110105199003071239"));
        assertTrue(texts.contains("138****0001"));
    }

    /**
     * Member 3, face-verified but not certified: E24 routes to the card, its BIN checked (E16), then
     * name, ID number, phone and SMS (E30, E32; a wrong code refused), signing the card, the pay
     * password (E11); E24 then finds the member set up.
     */
    @Test
    public void verifyByCardAndSmsOnToThePayPassword() {
        onMeTab("13800000003");
        assertTrue(host.texts().contains("未实名"));
        host.click("layout_user_info");
        assertEquals(UserVerfyActivity.class, host.top().getClass());
        host.type("et_card_num", "6225210000001111");
        host.click("btn_complete");
        assertEquals("暂不支持该银行卡", toast());
        host.type("et_card_num", "6217000000009876543");
        host.click("btn_complete");
        assertEquals(UserVerfyInfoActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("中国建设银行 储蓄卡"));

        assertFalse(host.view("btn_get_code").isEnabled());
        host.type("et_card_phone", "1380000000");
        assertFalse("phone too short", host.view("btn_get_code").isEnabled());
        host.type("et_card_phone", "13800000003");
        host.click("btn_get_code");
        host.type("et_card_code", wrong(sms("13800000003")));
        host.click("btn_complete");
        assertEquals("验证码错误", toast());
        host.type("et_card_code", sms("13800000003"));
        host.click("btn_complete");
        assertEquals(SignCardActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("**** **** **** 6543"));
        host.type("et_card_code", sms("13800000003"));
        host.click("btn_complete");
        assertEquals(PayPswSettingActivity.class, host.top().getClass());
        host.keys("keyboard", "135790");
        host.keys("keyboard", "135790");
        host.click("btn_complete");
        assertEquals("支付密码设置成功", toast());
        assertEquals(MainActivity.class, host.top().getClass());
        assertFalse(host.texts().contains("未实名"));

        // E24 decides from the server's record: set up now, so face pay opens.
        host.click("tv_user_faceopen");
        assertEquals(UserFaceOpenActivity.class, host.top().getClass());
        assertEquals("SECURITY_SUCCESS", AccountManager.getInstance().getUser().getMemberStatus());
    }

    /**
     * Member 2, registered only: E24 routes to the ID screen, which checks the name and the ID
     * number; E25 finds no face on record, so the liveness capture starts, and it ends when the face
     * SDK (its licence refused) sees no face.
     */
    @Test
    public void faceVerificationEndsWhereTheFaceSdkRefuses() {
        onMeTab("13800000002");
        host.click("layout_user_info");
        assertEquals(UserIdCollectActivity.class, host.top().getClass());
        host.click("btn_commit");
        assertEquals("请输入您的姓名", toast());
        host.type("et_user_name", "张三");
        host.type("et_user_card_num", "110105199003071238");
        host.click("btn_commit");
        assertEquals("请输入正确格式的身份证号", toast());
        host.type("et_user_card_num", "110101199001011237");
        host.click("btn_commit");
        assertEquals(FaceLivenessExpActivity.class, host.top().getClass());

        host.waitFor(16000);
        assertEquals(UserIdCollectActivity.class, host.top().getClass());
        assertEquals("图像采集失败", toast());
        assertFalse(AccountManager.getInstance().getUser().isFaceAuth());
    }

    /** Member 4: face pay shown open, closed (E29), opened again with the pay password (E28). */
    @Test
    public void facePayClosesAndOpens() {
        onMeTab("13800000004");
        host.click("tv_user_facepay");
        assertEquals("您已完成刷脸认证", toast());
        host.click("tv_user_faceopen");
        assertEquals(UserFaceOpenActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("刷脸支付已开通"));
        host.click("btn_open_close_face");
        assertTrue(host.texts().contains("刷脸支付未开通"));

        host.back();
        host.click("tv_user_faceopen");
        assertTrue("E24 holds it closed", host.texts().contains("刷脸支付未开通"));
        host.click("btn_open_close_face");
        AppHost.server("/stub/wrong-password?phone=13800000004");
        host.keys("keyboard", "123456");
        assertEquals("支付密码错误，您还可以输入4次", toast());
        host.keys("keyboard", "123456");
        assertTrue(host.texts().contains("刷脸支付已开通"));

        host.back();
        host.click("tv_user_faceopen");
        assertTrue("E24 holds it open", host.texts().contains("刷脸支付已开通"));
    }
}
