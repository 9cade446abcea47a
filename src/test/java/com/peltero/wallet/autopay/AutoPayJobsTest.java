/*
 * Drives a logged-in member's automatic-payment grants through AppHost. grantsOf opens the grant
 * list from the Me tab, and each test then picks a grant by its list position to open its detail.
 * From there the first test opens the rules page and reorders the cards, while the second cancels
 * grants and tries to cancel one that is already gone. Each test checks a change a second time
 * only after leaving and reopening the screen, so the result must come from the server's answer
 * and not from the view that was just edited.
 */
package com.peltero.wallet.autopay;

import static com.peltero.wallet.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.peltero.wallet.AppHost;
import com.peltero.wallet.autopay.activity.AutoPayActivity;
import com.peltero.wallet.autopay.activity.AutopayDetailActivity;
import com.peltero.wallet.autopay.dialog.SortPayDialog;
import com.peltero.wallet.h5.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The pay grants, a grant's detail and rules, its card order, cancelling it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class AutoPayJobsTest {

    /**
     * Every test starts here, so a failed launch or a wrong screen fails at once; the message is
     * host.describe(), which names the screen actually showing.
     */
    private static AppHost grantsOf(String phone) {
        AppHost host = new AppHost();
        host.launchLoggedIn(phone);
        host.click("main_tab_me");
        assertTrue(host.describe(), host.click("tv_user_autopay") instanceof AutoPayActivity);
        return host;
    }

    @Test
    public void grantDetailRulesAndANewCardOrderTheDetailShows() {
        AppHost host = grantsOf("13800000001");
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("蜀香火锅", "麦滋快餐")));

        // Position 1 opens the 蜀香火锅 grant, as the detail texts checked next confirm.
        assertTrue(host.item("recyclerView", 1) instanceof AutopayDetailActivity);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("蜀香火锅", "已生效", "M10000001", "招商银行信用卡(1111)")));
        // The value is read as the text right after its label, and it must have the shape of a
        // date: a four-digit year, then a two-digit month and day.
        assertTrue(texts.toString(), texts.get(texts.indexOf("开通时间") + 1).matches("\\d{4}-\\d\\d-\\d\\d"));

        assertTrue(host.click("tv_auto_rule") instanceof WebActivity);
        WebView page = host.view("web_view");
        // Only the end of the URL is compared, so the server address in front of it does not
        // matter.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/autopay_agreement.html"));
        host.back();

        // the member's cards in the grant's order; the first one moved down and the sheet closed
        host.click("tv_pay_change");
        assertTrue(host.dialog() instanceof SortPayDialog);
        assertEquals(Arrays.asList("招商银行信用卡(1111)", "中国工商银行储蓄卡(4567)", "中国建设银行储蓄卡(4567)"), cardOrder(host));
        // Moving the first card down swaps the first two cards. The wait gives that change time to
        // finish before back closes the sheet and the detail's payment card is read.
        host.click("image_move_down");
        host.waitFor(500);
        host.back();
        assertEquals("中国工商银行储蓄卡(4567)", host.text("tv_pay_type"));

        // the server keeps the new order: the detail opened again shows it
        host.back();
        // Reopening the same grant loads its detail again, so the new first card must come from
        // the server.
        host.item("recyclerView", 1);
        assertEquals("中国工商银行储蓄卡(4567)", host.text("tv_pay_type"));
        host.click("tv_pay_change");
        // After the swap the ICBC and CMB cards have changed places, and the CCB card is still
        // last.
        assertEquals(Arrays.asList("中国工商银行储蓄卡(4567)", "招商银行信用卡(1111)", "中国建设银行储蓄卡(4567)"), cardOrder(host));
    }

    @Test
    public void cancelledGrantsLeaveTheListAndOneAlreadyGoneIsRefused() {
        AppHost host = grantsOf("13800000001");
        // After the first cancel, position 1 holds the grant that is left, 麦滋快餐, which the second
        // cancel below removes.
        host.item("recyclerView", 1);
        host.click("tv_close_autopay");
        assertTrue(host.texts().toString(), host.texts().contains("是否确认关闭蜀香火锅的自动扣款授权？"));
        assertTrue(host.click("btn_bottom_sure") instanceof AutoPayActivity);
        assertFalse(host.texts().toString(), host.texts().contains("蜀香火锅"));

        host.item("recyclerView", 1);
        host.click("tv_close_autopay");
        assertTrue(host.click("btn_bottom_sure") instanceof AutoPayActivity);
        assertEquals(View.VISIBLE, host.view("layout_empty").getVisibility());
        assertTrue(host.texts().toString(), host.texts().contains("暂无自动扣款授权"));
        assertFalse(host.texts().toString(), host.texts().contains("麦滋快餐"));

        // the detail of a grant already closed (as from another device): it and cancelling it again are refused
        AutopayDetailActivity.startMe(host.top(), "G0000002", 1);
        // settle returns the top activity. For a grant the server no longer has, the detail stays
        // open and only a toast is shown.
        assertTrue(host.settle() instanceof AutopayDetailActivity);
        assertEquals("该自动扣款授权不存在或已关闭", toast());
        // The toast is cleared here so that the next toast() check can only pass on the toast from
        // the second cancel.
        ShadowToast.reset();
        host.click("tv_close_autopay");
        assertTrue(host.click("btn_bottom_sure") instanceof AutopayDetailActivity);
        assertEquals("该自动扣款授权不存在或已关闭", toast());
    }

    /**
     * Assumes exactly three cards follow the heading. If the heading were missing, indexOf would
     * give -1, first would be 0, and the first three texts on the screen would be returned
     * instead.
     */
    private static List<String> cardOrder(AppHost host) {
        List<String> texts = host.texts();
        int first = texts.indexOf("扣款顺序") + 1;
        return texts.subList(first, first + 3);
    }
}
