/*
 * Sets scanned-order data on PayPresenterImpl with a null view and reads back the flags the pay
 * screen relies on. The flags cover whether the amount can be edited, the source type, group and
 * force-face orders, whether auto-pay is offered, and whether the current card needs signing.
 */
package com.peltero.wallet.pay.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peltero.libmodel.card.CardInfo;
import com.peltero.libmodel.scan.QRCodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the pay screen reads the scanned order: what it may edit, offer and ask before paying. */
@RunWith(RobolectricTestRunner.class)
public class PayPresenterImplTest {

    /**
     * Fixes the order number and amount, so only the flags that decide the screen change from case
     * to case.
     */
    private static QRCodeInfo order(boolean canModify, String sourceType, boolean memberPay, String alreadyGrant) {
        QRCodeInfo info = new QRCodeInfo();
        info.setCanModify(canModify);
        info.setSourceType(sourceType);
        info.setMemberPay(memberPay);
        info.setThMerchantAlreadyPayGrant(alreadyGrant);
        info.setUniqueOrderNo("ORD1");
        info.setOrderAmount("12.50");
        return info;
    }

    @Test
    public void scannedOrderSetsTheScreensFlags() {
        // A null view is enough, since the setters and flag readers used here run without it.
        PayPresenterImpl presenter = new PayPresenterImpl(null);
        // The lowercase source type still counts as a YinLian order.
        QRCodeInfo info = order(true, "yinlian", false, null);
        info.setGroupOrder(true);
        info.setFaceVerifyType("FORCE");
        presenter.setQRCodeInfo(info);

        assertTrue(presenter.isCanEditAmount());
        assertTrue(presenter.isYinLianOrder());
        assertTrue(presenter.isGroupPay());
        assertTrue(presenter.isForcePayOrder());

        // A second order replaces every flag. With no group mark and no face type set, group and
        // force-pay read false.
        presenter.setQRCodeInfo(order(false, "WECHAT", false, null));
        assertFalse(presenter.isCanEditAmount());
        assertFalse(presenter.isYinLianOrder());
        assertFalse(presenter.isGroupPay());
        assertFalse(presenter.isForcePayOrder());
    }

    @Test
    public void autoPayIsOfferedOnlyForMemberPayWithoutAGrant() {
        PayPresenterImpl presenter = new PayPresenterImpl(null);
        // Auto-pay is offered for a member-pay order whose grant text is "false" and withheld when
        // it is "TRUE".
        presenter.setQRCodeInfo(order(false, "YINLIAN", true, "false"));
        assertTrue(presenter.isAgreenAutoPay());
        presenter.setQRCodeInfo(order(false, "YINLIAN", true, "TRUE"));
        assertFalse(presenter.isAgreenAutoPay());
        // Without member pay, auto-pay is not offered, even with no grant text.
        presenter.setQRCodeInfo(order(false, "YINLIAN", false, null));
        assertFalse(presenter.isAgreenAutoPay());
    }

    @Test
    public void onlyACardMarkedForSigningNeedsSigning() {
        PayPresenterImpl presenter = new PayPresenterImpl(null);
        // With no current card set, nothing needs signing.
        assertFalse(presenter.isCurrentCardNeedSign());
        CardInfo card = new CardInfo();
        card.setNeedUpopSign("TRUE");
        presenter.getCardList().add(card);
        // Setting the current card also marks it checked.
        presenter.setCurrentCard(card);
        assertTrue(presenter.isCurrentCardNeedSign());
        assertTrue(card.isChecked());
        // The flag is read from the card each time, so changing the card's field changes the
        // answer.
        card.setNeedUpopSign("false");
        assertFalse(presenter.isCurrentCardNeedSign());
    }
}
