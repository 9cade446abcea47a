package com.peltero.utils;

import static org.junit.Assert.assertEquals;

import com.peltero.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The amount and card-number rules that the pay and card screens show their figures with. */
@RunWith(RobolectricTestRunner.class)
public class BizUtilTest {

    @Test
    public void amountsAndCardNumbersShowAsTheScreensShowThem() {
        assertEquals("1", BizUtil.disposeAmount("1.00"));
        assertEquals("1.50", BizUtil.disposeAmount("1.5"));
        assertEquals("尾号4321", BizUtil.disposeBankCard("6222000011114321"));
        assertEquals("(4321)", BizUtil.disposeBankCard2("6222000011114321"));
        assertEquals("123", BizUtil.disposeBankCard("123"));
        // the app's own resources, compiled by aapt, are what Robolectric loads
        assertEquals("钱包", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
