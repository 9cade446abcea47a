package com.peltero.wallet.pay;

import static com.peltero.wallet.AppHost.field;
import static com.peltero.wallet.AppHost.sms;
import static com.peltero.wallet.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peltero.wallet.AppHost;
import com.peltero.wallet.home.activity.MainActivity;
import com.peltero.wallet.pay.activity.PayResultActivity;
import com.peltero.wallet.pay.activity.ScanedPayActivity;
import com.peltero.wallet.pay.activity.ScanedPayUseDescActivity;
import com.peltero.wallet.pay.activity.SmsQuestionActivity;
import com.peltero.wallet.pay.dialog.BackFillSmsDialog;
import com.peltero.wallet.pay.dialog.ChooseCardDialog;
import com.peltero.wallet.pay.dialog.InputPayPswDialog;
import com.peltero.wallet.pay.fragment.FullScreenBarFragment;
import com.peltero.wallet.pay.fragment.FullScreenQRFragment;
import com.peltero.wallet.setting.activity.PayPswSettingActivity;
import com.peltero.libwidget.dialog.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The payment code from the start, against the stand-in server: opening it (pay password or
 * back-fill SMS), showing it (QR, barcode, full screen, refresh), a merchant scanning it (with and
 * without the pay password), signing a card, closing it, the pay-password lock and the missing card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayCodeJobsTest {

    private AppHost host;

    /** Logs in, says "later" to the start-up update dialog and looks at pending member orders if asked. */
    private void login(String phone) {
        host = new AppHost();
        host.launchLoggedIn(phone);
        host.waitFor(2000);
        host.click("btn_cancel");
        if (host.dialog() instanceof TipDialog) {
            host.click("btn_single");
        }
    }

    /** The pay tab's payment-code page (ScanedPayFragment), as a swipe shows it. */
    private void payCodePage() {
        host.click("main_tab_pay");
        host.page("viewPager", 1);
    }

    private static String liveCode(String phone) {
        return field(AppHost.server("/stub/paycode?phone=" + phone), "paymentQRCode");
    }

    /** The text of the QR code on screen, read as the bare code that RxQRCode draws. */
    private String shownQr() throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) host.view("image_qr")).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** A merchant scans the code on screen; the app's poll finds the order. Returns the server's answer. */
    private String merchantScans(String code, String amount) {
        String order = AppHost.server("/stub/merchant/scan?code=" + code + "&amount=" + amount);
        host.waitFor(3000);
        return order;
    }

    @Test
    public void openByPasswordThenMerchantsScanTheCodeWithAndWithoutThePassword() throws Exception {
        login("13800000001");
        payCodePage();
        assertTrue(host.texts().contains("开通付款码，向商家出示即可付款"));

        // E12 then E37 OPEN then E34; five digits are not a password yet.
        host.click("btn_open");
        assertTrue(host.dialog() instanceof InputPayPswDialog);
        assertTrue(host.texts().contains("输入支付密码，以开启付款码服务"));
        host.keys("keyboard", "12345");
        assertTrue(host.dialog() instanceof InputPayPswDialog);
        host.keys("keyboard", "6");
        assertNull(host.dialog());
        assertTrue(host.texts().contains("中国工商银行储蓄卡（4567）"));
        String code = liveCode("13800000001");
        assertEquals(code, shownQr());

        host.click("image_qr");
        assertTrue(host.dialog() instanceof FullScreenQRFragment);
        host.back();
        host.click("image_bar");
        assertTrue(host.dialog() instanceof FullScreenBarFragment);
        assertTrue(host.texts().contains(code.replaceAll("(\\d{4})(?=\\d)", "$1 ")));
        host.click("btn_commit");
        host.click("layout_code_info");
        assertNull(host.dialog());

        // Up to 200 yuan the order needs no password: E39 AUTH_SUCCESS, E38, the result.
        String order = merchantScans(code, "50");
        assertTrue(host.top() instanceof PayResultActivity);
        assertTrue(host.texts().contains("支付成功"));
        assertTrue(host.texts().contains("￥" + field(order, "payAmount")));
        assertTrue(host.texts().contains("中国工商银行储蓄卡（4567）"));
        host.click("btn_complete");

        // Another card gets a new code, and the timer replaces it after 60 s.
        host.click("layout_bank_info");
        assertTrue(host.dialog() instanceof ChooseCardDialog);
        host.item("recyclerView", 1);
        assertTrue(host.texts().contains("招商银行信用卡（1111）"));
        code = liveCode("13800000001");
        assertEquals(code, shownQr());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        host.waitFor(500);
        assertNotEquals(code, liveCode("13800000001"));
        code = liveCode("13800000001");
        assertEquals(code, shownQr());

        // Above 200 yuan: NEED_AUTH asks the pay password with the amount; a wrong one is counted.
        order = merchantScans(code, "300");
        assertTrue(host.dialog() instanceof InputPayPswDialog);
        assertTrue(host.texts().contains("￥300.00"));
        AppHost.server("/stub/wrong-password?phone=13800000001&type=PAY&times=1");
        host.keys("keyboard", "123456");
        assertEquals("支付密码错误，您还可以输入4次", toast());
        assertTrue(host.dialog() instanceof InputPayPswDialog);
        host.keys("keyboard", "123456");
        host.waitFor(1000);
        assertTrue(host.top() instanceof PayResultActivity);
        assertTrue(host.texts().contains("￥" + field(order, "payAmount")));
        assertTrue(host.texts().contains("招商银行信用卡（1111）"));
    }

    @Test
    public void aCardNeedingSigningIsSignedByTheBackFillSms() throws Exception {
        login("13800000001");
        payCodePage();
        host.click("btn_open");
        host.keys("keyboard", "123456");

        host.click("layout_bank_info");
        host.item("recyclerView", 2);
        assertTrue(host.dialog() instanceof BackFillSmsDialog);
        host.type("et_code", sms("13800000001"));
        host.click("btn_complete");
        assertNull(host.dialog());
        assertTrue(host.texts().contains("中国建设银行储蓄卡（4567）"));
        String code = liveCode("13800000001");
        assertEquals(code, shownQr());

        // The bank declines the order: E38 answers FAIL with the bank's message.
        merchantScans(code, "60&result=FAIL");
        assertEquals("银行卡余额不足", toast());
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void openedBySmsForACardNeedingSigning() throws Exception {
        login("13800000008");
        payCodePage();

        // E35, then the dialog; its question mark explains missing codes; an empty code stays.
        host.click("btn_open");
        assertTrue(host.dialog() instanceof BackFillSmsDialog);
        assertTrue(host.texts().contains("138****0008"));
        host.click("image_ques");
        assertTrue(host.top() instanceof SmsQuestionActivity);
        host.back();
        host.click("btn_complete");
        assertEquals("验证码为空", toast());

        // E36, E37 OPEN by uniqueSignNo, E34.
        host.type("et_code", sms("13800000008"));
        host.click("btn_complete");
        assertNull(host.dialog());
        assertTrue(host.texts().contains("中国建设银行储蓄卡（8888）"));
        String code = liveCode("13800000008");
        assertEquals(code, shownQr());

        // The bank answers later: E38 is pending, E39 PAY_RESULT then finds it paid.
        String order = merchantScans(code, "80&result=PENDING");
        assertTrue(host.top() instanceof PayResultActivity);
        assertTrue(host.texts().contains("￥" + field(order, "payAmount")));
    }

    @Test
    public void closedFromTheCodeScreenAndLockedByWrongPasswords() {
        login("13800000001");
        host.click("main_tab_discount");
        host.click("image_more");
        host.click("tv_scaned");
        assertTrue(host.top() instanceof ScanedPayActivity);
        host.click("btn_open");
        host.keys("keyboard", "123456");
        assertTrue(host.texts().contains("中国工商银行储蓄卡（4567）"));

        host.click("topbar_base_right");
        host.click("tv_descripition");
        assertTrue(host.top() instanceof ScanedPayUseDescActivity);
        host.back();

        // E37 CLOSE: the open panel again, and the server asks to open once more (E34 needOpen).
        host.click("topbar_base_right");
        host.click("tv_stop");
        assertTrue(host.texts().contains("确定暂停使用付款功能？"));
        host.click("btn_bottom_sure");
        assertTrue(host.texts().contains("开通付款码，向商家出示即可付款"));
        host.back();
        host.click("image_more");
        host.click("tv_scaned");
        assertTrue(host.texts().contains("开通付款码，向商家出示即可付款"));

        // Five wrong pay passwords lock it: the code screen then shows the lock (WT11004).
        host.click("btn_open");
        AppHost.server("/stub/wrong-password?phone=13800000001&type=PAY&times=5");
        for (int i = 0; i < 5; i++) {
            host.keys("keyboard", "123456");
        }
        host.click("iv_close");
        host.back();
        host.click("image_more");
        host.click("tv_scaned");
        assertTrue(host.dialog() instanceof TipDialog);
        assertTrue(host.texts().contains("支付密码已锁定，请稍后重试或找回支付密码"));
        assertTrue(host.texts().contains("付款码加载失败，点击刷新"));
        host.click("btn_single");
        host.click("tv_error_refresh");
        assertTrue(host.texts().contains("支付密码已锁定，请稍后重试或找回支付密码"));
    }

    @Test
    public void withoutABoundCardTheCodeOffersToBindOne() {
        login("13800000010");
        payCodePage();
        assertTrue(host.texts().contains("您暂未绑卡，绑一张？"));
        host.click("btn_bottom_sure");
        assertTrue(host.top() instanceof PayPswSettingActivity);
        host.back();
        assertTrue(host.top() instanceof MainActivity);
    }
}
