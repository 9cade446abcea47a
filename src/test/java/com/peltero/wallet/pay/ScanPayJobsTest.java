/*
 * Pays merchants through the app's own screens, with AppHost driving clicks, typed text, album
 * pictures and the number keyboard. It then checks the top activity, the open dialog, the last
 * toast and the visible texts. Each test gets a fresh host from login() and sets the member's face
 * state on the server before it reaches a pay screen. The steps inside a test depend on their
 * order, because each one acts on whatever screen or dialog the step before it left open.
 */
package com.peltero.wallet.pay;

import static com.peltero.wallet.AppHost.sms;
import static com.peltero.wallet.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.peltero.wallet.AppHost;
import com.peltero.wallet.autopay.activity.AutoPayActivity;
import com.peltero.wallet.common.activity.WalletCaptureActivity;
import com.peltero.wallet.home.activity.MainActivity;
import com.peltero.wallet.pay.activity.PayActivity;
import com.peltero.wallet.pay.activity.PayResultActivity;
import com.peltero.wallet.pay.activity.PayResultMemberPayActivity;
import com.peltero.wallet.pay.activity.PaymentSugActivity;
import com.peltero.wallet.pay.activity.ScanedPayActivity;
import com.peltero.wallet.pay.dialog.ConfirmPayDialog;
import com.peltero.wallet.pay.dialog.InputPayPswDialog;
import com.peltero.wallet.pay.dialog.SignCardDialog;
import com.peltero.wallet.search.dialog.InputPriceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Paying merchants, from the start, logged in as the seed member 13800000001: a merchant's QR code
 * picked from the album (a real picture decoded by the app) in the scan tab and in the scanner
 * screen, PayActivity to the result, member-pay orders with auto-pay, and a shop found by search.
 * Merchant codes are the server's seed (/stub/merchant-qr).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanPayJobsTest {

    /**
     * Builds a new AppHost on every call, so no test shares a session with another. It then lets
     * 1600 ms of app time pass, so the start-up offer is there to dismiss before the host is
     * handed back.
     */
    private static AppHost login() {
        AppHost host = new AppHost();
        host.launchLoggedIn("13800000001");
        host.waitFor(1600);
        host.click("btn_cancel"); // the update offer MainActivity makes at start
        return host;
    }

    @Test
    public void scanTabPaysAnOpenAmountCodeAndRefusesWhatItCannotPay() {
        AppHost host = login();
        // Sets the member's face state on the server before any pay screen reads it; the
        // member-pay test adds facePay=OPEN to reach the face capture.
        AppHost.server("/stub/face?phone=13800000001&faceAuth=AUTH");
        host.click("main_tab_pay");
        host.click("capture_album");
        // An empty album result gives the parse-failure toast. A picture that decodes but is not a
        // merchant code gives the unsupported-code toast. In both cases MainActivity stays on top.
        host.album("");
        assertEquals("解析失败，请重试", toast());
        host.click("capture_album");
        host.album("NOT-A-MERCHANT");
        assertEquals("暂不支持该二维码", toast());
        assertTrue(host.top() instanceof MainActivity);

        host.click("capture_album");
        // album returns the activity that is on top once the picked picture has been handled, here
        // the pay screen for an open-amount code.
        assertTrue(host.album("SIQR0002") instanceof PayActivity);
        assertTrue(host.texts().contains("付款给云朵咖啡"));
        host.click("btn_pay");
        assertEquals("金额不可为空", toast());
        host.type("et_pay_count", "0");
        host.click("btn_pay");
        assertEquals("请输入正确金额", toast());
        // With three decimals the amount passes the screen's own checks. The first btn_pay opens
        // the confirm dialog, the second pays from it, and only after the password is the amount
        // refused, leaving PayActivity on top.
        host.type("et_pay_count", "1.234");
        host.click("btn_pay");
        host.click("btn_pay");
        host.keys("keyboard", "123456");
        assertEquals("请输入正确的金额", toast());
        assertTrue(host.top() instanceof PayActivity);

        // 12.5 comes back formatted with two decimals on the result screen.
        host.type("et_pay_count", "12.5");
        host.click("btn_pay");
        assertTrue(host.dialog() instanceof ConfirmPayDialog);
        assertTrue(host.texts().contains("中国工商银行储蓄卡（4567）"));
        host.click("btn_pay");
        assertTrue(host.dialog() instanceof InputPayPswDialog);
        assertTrue(host.keys("keyboard", "123456") instanceof PayResultActivity);
        List<String> texts = host.texts();
        // The whole text list is the assertion message, so a failure shows what the screen held.
        assertTrue(texts.toString(), texts.contains("支付成功") && texts.contains("￥12.50"));
    }

    @Test
    public void scannerScreenPaysAFixedAmountWithACardSignedFirstAndPollsTheResult() {
        AppHost host = login();
        AppHost.server("/stub/face?phone=13800000001&faceAuth=AUTH");
        host.click("image_more");
        assertTrue(host.click("tv_scan") instanceof WalletCaptureActivity);
        host.click("right"); // asks for the storage permission, then opens the album
        // This seed code is refused while the scanner screen stays on top, unlike the scan tab,
        // which falls back to MainActivity.
        host.album("SIQR0003");
        assertEquals("暂不支持该二维码", toast());
        assertTrue(host.top() instanceof WalletCaptureActivity);

        host.click("right");
        assertTrue(host.album("SIQR0004") instanceof PayActivity);
        // A fixed-amount code locks the amount field and opens the confirm dialog at once with the
        // order's amount.
        assertFalse(host.view("et_pay_count").isFocusable());
        assertTrue(host.dialog() instanceof ConfirmPayDialog);
        assertTrue(host.texts().contains("￥36.50"));
        host.click("ll_choose_card");
        // The card at position 2 needs signing: the pay button changes to sign-and-pay, and the
        // sign dialog takes the SMS code before the password dialog comes.
        host.item("recyclerView", 2);
        assertTrue(host.texts().contains("签约并付款"));
        host.click("btn_pay");
        assertTrue(host.dialog() instanceof SignCardDialog);
        host.type("et_card_code", sms("13800000001"));
        host.click("btn_complete");
        assertTrue(host.dialog() instanceof InputPayPswDialog);
        // the bank answers later: the order is processing until the app's poll finds it paid
        assertTrue(host.keys("keyboard", "123456") instanceof PayResultActivity);
        assertTrue(host.texts().contains("中国建设银行储蓄卡（4567）"));
        assertTrue(host.texts().contains("￥36.50"));
    }

    @Test
    public void memberPayOrderWithAutoPayFallsBackFromTheFaceToThePasswordAndRecordsTheGrant() {
        AppHost host = login();
        AppHost.server("/stub/face?phone=13800000001&faceAuth=AUTH&facePay=OPEN");
        host.click("main_tab_pay");
        host.page("viewPager", 2);
        host.waitFor(500);
        host.click("image_next_order"); // the second member-pay order, 江南小馆's group order
        host.waitFor(1000);
        // Picks the order at position 1 on the page the next-order button opened, then its pay
        // button.
        host.item("recyclerView", 1);
        host.click("tv_topay");
        assertTrue(host.texts().contains("付款给江南小馆"));
        // Ticking auto-pay here is what the last steps find listed as a grant on AutoPayActivity.
        host.click("cb_autopay");
        host.click("btn_pay");
        // the face SDK's licence refuses: the capture finds no face and times out
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        // settle lets the work queued by the 15 s idle finish before the toast and dialog are
        // read.
        host.settle();
        assertEquals("人脸图像采集超时", toast());
        assertTrue(host.dialog() instanceof InputPayPswDialog);
        // A member-pay order ends on its own result activity, not PayResultActivity.
        assertTrue(host.keys("keyboard", "123456") instanceof PayResultMemberPayActivity);
        assertTrue(host.texts().contains("￥256.00"));

        host.click("btn_complete");
        host.back();
        host.click("main_tab_me");
        assertTrue(host.click("tv_user_autopay") instanceof AutoPayActivity);
        assertTrue(host.texts().toString(), host.texts().contains("江南小馆"));
    }

    @Test
    public void shopFoundBySearchGetsAnAmountThePaySuggestionsAndThePaymentCode() {
        AppHost host = login();
        host.click("image_pay");
        List<String> near = host.texts();
        assertTrue(near.toString(), near.contains("江南小馆(静安店)") && near.contains("麦滋快餐(陆家嘴店)"));
        // A name with no match empties the nearby list; a partial name keeps only the matching
        // shops.
        host.type("et_search_shop", "不存在的店");
        host.submit("et_search_shop");
        assertFalse(host.texts().contains("江南小馆(静安店)"));
        host.type("et_search_shop", "麦滋");
        host.submit("et_search_shop");
        assertFalse(host.texts().contains("江南小馆(静安店)"));
        host.item("recyclerView", 1);
        assertTrue(host.dialog() instanceof InputPriceDialog);
        host.click("tv_commit");
        assertEquals("请输入金额", toast());
        // A lone decimal point is refused as soon as it is keyed.
        host.keys("keyboard", ".");
        assertEquals("请输入正确格式金额", toast());
        // The third decimal is dropped as it is typed, so 120.505 shows as 120.50.
        host.keys("keyboard", "120.505");
        assertTrue(host.texts().contains("120.50"));
        assertTrue(host.click("tv_commit") instanceof PaymentSugActivity);
        List<String> texts = host.texts();
        // best first: 8.8折 of 中国银行 saves 14.46, 满30立减10元 of 中国建设银行 10
        assertTrue(texts.toString(), texts.indexOf("8.8折") < texts.indexOf("满30立减10元") && texts.contains("14.46"));
        // Picking a suggestion leads straight to the payment-code screen.
        assertTrue(host.item("recyclerView", 1) instanceof ScanedPayActivity);
    }
}
