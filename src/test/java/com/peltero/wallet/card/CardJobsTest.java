/*
 * Runs the bank-card jobs end to end against the server, always logged in as 13800000001. logIn
 * builds a fresh host before each test. openCardList, addCard and reopenCardList chain the steps
 * that reach the card list or the bind screen. Most checks compare host.top().getClass() after a
 * click. SMS codes are read back from the server with sms(phone). ShadowLooper.idleMainLooper
 * moves the main looper's clock forward, so timed work such as the resend countdown finishes
 * without real waiting.
 */
package com.peltero.wallet.card;

import static com.peltero.wallet.AppHost.sms;
import static com.peltero.wallet.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltero.libwidget.dialog.TipDialog;
import com.peltero.wallet.AppHost;
import com.peltero.wallet.bank.activity.ChooseFollowBankActivity;
import com.peltero.wallet.card.activity.BindCardActivity;
import com.peltero.wallet.card.activity.BindCardSuccessActivity;
import com.peltero.wallet.card.activity.BindCardVerfyActivity;
import com.peltero.wallet.card.activity.CardListActivity;
import com.peltero.wallet.card.activity.CardSupportActivity;
import com.peltero.wallet.card.activity.SignCardActivity;
import com.peltero.wallet.card.dialog.UnBindCardDialog;
import com.peltero.wallet.home.activity.MainActivity;
import com.peltero.wallet.setting.activity.PayPswSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The card jobs of the member 13800000001 (seed: ICBC debit *4567, CMB credit *1111, CCB debit
 * *4567 that needs signing; follows CMB and ICBC), run from the start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class CardJobsTest {

    /**
     * A new host for each test, set in logIn, so no state is carried from one test to the next.
     */
    private AppHost host;

    @Before
    public void logIn() {
        host = new AppHost();
        host.launchLoggedIn("13800000001");
        // Runs the main-thread tasks due in the next two seconds, then settles. Any startup dialog
        // has appeared by then and is dismissed, so the tests begin on the main screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        host.settle();
        if (host.dialog() != null) {
            host.click("btn_cancel"); // the new version on offer
        }
    }

    private void openCardList() {
        host.click("main_tab_me");
        host.click("layout_user_card");
        assertEquals(CardListActivity.class, host.top().getClass());
    }

    /** From the card list: the footer, then the pay password (E14). */
    private void addCard() {
        openCardList();
        // The add-card footer is the adapter's last item, so its position is itemCount - 1.
        // Counting it this way stays correct however many cards the server returns.
        host.item("recyclerView", ((RecyclerView) host.view("recyclerView")).getAdapter().getItemCount() - 1);
        assertEquals(PayPswSettingActivity.class, host.top().getClass());
        // The pay password is entered on the on-screen keyboard. Only when it is accepted does the
        // bind screen open, which the next line asserts.
        host.keys("keyboard", "123456");
        assertEquals(BindCardActivity.class, host.top().getClass());
    }

    private boolean enabled(String id) {
        return host.view(id).isEnabled();
    }

    /** Back to the main screen and into the card list again: the list as the server now has it (E33). */
    private List<String> reopenCardList() {
        // Steps back screen by screen until the main screen is on top, so that openCardList starts
        // from the Me tab and the list is fetched again.
        while (host.top().getClass() != MainActivity.class) {
            host.back();
        }
        openCardList();
        return host.texts();
    }

    @Test
    public void bindDebitCardOfSigningBankThenSignIt() {
        addCard();
        host.click("image_scan_card"); // the camera reader stand-in gives no card
        assertEquals(BindCardActivity.class, host.top().getClass());
        assertEquals("", host.text("et_card_num"));
        host.type("et_card_num", "6217000000009999");
        host.click("btn_complete"); // E15
        assertEquals(BindCardVerfyActivity.class, host.top().getClass());
        assertTrue(host.texts().containsAll(Arrays.asList("中国建设银行 储蓄卡", "6217 0000 0000 9999",
                "该卡还需完成快捷支付签约，获取验证码后即可签约")));
        assertEquals(View.GONE, host.view("ll_credit_info").getVisibility());
        // The get-code button stays disabled until a phone number has been typed.
        assertFalse("no phone yet", enabled("btn_get_code"));
        host.type("et_card_phone", "13800000009");
        host.click("btn_get_code"); // E18
        assertFalse("counting down", enabled("btn_get_code"));
        // Keeps the first code so it can be tried after a second one has been sent.
        String first = sms("13800000009");
        // Moves the clock far enough for the countdown to end, so the button is enabled again for
        // the next click.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        host.settle();
        host.click("btn_get_code"); // E19
        // The second request replaced the server's code, so this older code is rejected and the
        // verify screen stays open.
        host.type("et_card_code", first); // no longer the code
        host.click("btn_complete");
        assertEquals("验证码错误", toast());
        assertEquals(BindCardVerfyActivity.class, host.top().getClass());
        host.type("et_card_code", sms("13800000009"));
        // This card's bank needs signing, so a correct code leads to the signing screen, not to
        // the success screen.
        host.click("btn_complete"); // E20, then E18 to sign
        assertEquals(SignCardActivity.class, host.top().getClass());
        host.type("et_card_code", sms("13800000009"));
        host.click("btn_complete"); // E20 signing
        assertEquals(BindCardSuccessActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("您的中国建设银行储蓄卡已绑定成功"));
        host.click("btn_complete");
        assertEquals(CardListActivity.class, host.top().getClass());
        // The new card appears in the list masked down to its last four digits. The reopened list
        // checks that the server kept it.
        assertTrue(host.texts().contains("**** **** **** 9999"));
        assertTrue(reopenCardList().contains("**** **** **** 9999"));
    }

    @Test
    public void bindCreditCardAsksExpiryAndCvv2() {
        addCard();
        host.type("et_card_num", "6225880000002222");
        host.click("btn_complete");
        // A credit card number brings up the extra credit fields, which stay hidden for a debit
        // card.
        assertEquals(View.VISIBLE, host.view("ll_credit_info").getVisibility());
        host.type("et_card_phone", "13800000001");
        // Even with a phone number, getting a code needs the expiry date and CVV2 to be filled in
        // as well.
        assertFalse("no expiry and CVV2 yet", enabled("btn_get_code"));
        host.type("et_card_time", "1228");
        host.type("et_card_cvv2", "123");
        host.click("btn_get_code");
        host.type("et_card_code", sms("13800000001"));
        host.click("btn_complete");
        assertEquals(BindCardSuccessActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("您的招商银行信用卡已绑定成功"));
        host.back();
        assertTrue(host.texts().contains("**** **** **** 2222"));
    }

    @Test
    public void bindRefusesShortNumberBoundCardAndCreditInDebitOnlyMode() {
        addCard();
        host.type("et_card_num", "62220202");
        // An eight-digit number is too short, so Complete stays disabled.
        assertFalse(enabled("btn_complete"));
        host.type("et_card_num", "6222020200001234567");
        host.click("btn_complete"); // WT14902
        // This number belongs to a card the member has already bound, so the server refuses it and
        // a tip dialog explains why.
        assertTrue(host.dialog() instanceof TipDialog);
        assertTrue(host.texts().contains("您已绑定过该卡,若卡相关信息已更换,请先至卡列表进行解绑,或继续绑定其他卡片"));
        // Dismissing the tip clears the number, disables Complete again and shows the scan icon
        // again.
        host.click("btn_single");
        assertEquals("", host.text("et_card_num"));
        assertFalse(enabled("btn_complete"));
        assertEquals(View.VISIBLE, host.view("image_scan_card").getVisibility());
        host.back();

        // No screen of the tree opens the debit-only bind; its entry is PayPswSettingActivity.startMe(context, true).
        PayPswSettingActivity.startMe(host.top(), true);
        // Lets the password screen open before the keys are pressed on its keyboard.
        host.settle();
        host.keys("keyboard", "123456");
        host.type("et_card_num", "6225880000002222");
        host.click("btn_complete");
        // In debit-only mode a credit card is refused with a toast, and the bind screen stays
        // open.
        assertEquals("请绑定存储卡", toast());
        assertEquals(BindCardActivity.class, host.top().getClass());
    }

    /** The list (each card's bank, type and masked number; the tip and the mark of the one to sign), then signing it. */
    @Test
    public void cardListShowsTheCardsAndSignsTheOneThatNeedsIt() {
        openCardList();
        List<String> texts = host.texts();
        // The first two texts on the screen are skipped. After them come three texts per card
        // (bank, type, masked number), then the footer.
        assertEquals(Arrays.asList("中国工商银行", "储蓄卡", "**** **** **** 4567", "招商银行", "信用卡", "**** **** **** 1111",
                "中国建设银行", "储蓄卡", "**** **** **** 4567", "添加银行卡"), texts.subList(2, texts.size()));
        assertEquals(View.VISIBLE, host.view("tv_tip_need_sign").getVisibility());
        assertEquals(View.VISIBLE, host.view("image_sign").getVisibility()); // the CCB card's mark
        host.click("image_sign"); // E18 on open
        assertEquals(SignCardActivity.class, host.top().getClass());
        // The signing screen shows the card and the bound phone number masked in the middle.
        assertTrue(host.texts().containsAll(Arrays.asList("中国建设银行 储蓄卡", "**** **** **** 4567", "138****0001")));
        host.click("btn_complete");
        // Completing with an empty code field shows a toast and sends nothing.
        assertEquals("验证码为空", toast());
        String first = sms("13800000001");
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        host.settle();
        host.click("btn_get_code"); // E19 signing
        // The resend produces a new code on the server, which the next line types in.
        assertNotEquals(first, sms("13800000001"));
        host.type("et_card_code", sms("13800000001"));
        host.click("btn_complete");
        assertEquals(CardListActivity.class, host.top().getClass());
        assertEquals("签约成功", toast());
        // After signing, the card's mark disappears at once, and the reopened list also drops the
        // tip.
        assertEquals(View.GONE, host.view("image_sign").getVisibility());
        reopenCardList();
        assertEquals(View.GONE, host.view("tv_tip_need_sign").getVisibility());
    }

    @Test
    public void unbindCard() {
        openCardList();
        // Position 0 is the first card of the list, the ICBC debit card.
        host.item("recyclerView", 0); // the ICBC card
        assertTrue(host.dialog() instanceof UnBindCardDialog);
        host.click("tv_unbind");
        // Unbinding asks for the pay password, and a correct one returns to the list with the card
        // removed.
        host.keys("keyboard", "123456"); // E14, then E21
        assertEquals(CardListActivity.class, host.top().getClass());
        assertEquals("解绑成功", toast());
        assertFalse(host.texts().contains("中国工商银行"));
        assertFalse(reopenCardList().contains("中国工商银行"));
    }

    @Test
    public void supportedCards() {
        addCard();
        host.click("tv_card_list");
        assertEquals(CardSupportActivity.class, host.top().getClass());
        List<String> texts = host.texts();
        assertTrue(texts.containsAll(Arrays.asList("中国工商银行", "信用卡、储蓄卡", "中国建设银行", "储蓄卡")));
        // The bank is missing because the screen lists only banks the server supports.
        assertFalse(texts.contains("浦发银行")); // in the BIN table, not supported
    }

    @Test
    public void followedBanksAreKeptByServer() {
        host.click("cb_filter_bank");
        host.click("image_edit_bank");
        assertEquals(ChooseFollowBankActivity.class, host.top().getClass());
        // Position 0 of the all-banks list adds CCB to the followed banks, and position 0 of the
        // followed list removes CMB.
        host.item("choose_follow_bank_all_rcy", 0); // follow CCB
        host.item("choose_follow_bank_followed_rcy", 0); // unfollow CMB
        host.click("topbar_base_right"); // E23
        assertEquals("修改成功", toast());
        assertEquals(MainActivity.class, host.top().getClass());
        host.click("image_edit_bank"); // E22
        List<String> texts = host.texts();
        // The followed section, as loaded again, is ICBC and then CCB right after its heading. CMB
        // now appears only after the all-banks heading.
        assertEquals(texts.indexOf("已关注的银行") + 1, texts.indexOf("中国工商银行"));
        assertEquals(texts.indexOf("已关注的银行") + 2, texts.indexOf("中国建设银行"));
        assertTrue(texts.indexOf("招商银行") > texts.indexOf("全部银行"));

        // following none sends no bankCode at all
        host.item("choose_follow_bank_followed_rcy", 0);
        // Each removal shifts the list up, so tapping position 0 twice unfollows both ICBC and
        // CCB.
        host.item("choose_follow_bank_followed_rcy", 0);
        host.click("topbar_base_right");
        host.click("image_edit_bank");
        // The saved empty selection reloads as no followed banks, which shows the empty-follow
        // text.
        assertEquals(View.VISIBLE, host.view("choose_follow_bank_no_follow_tv").getVisibility());
    }
}
