/*
 * Feeds InputPayPswDialog key presses through its own keyboard view and records every password it
 * reports, so the tests check when a report happens by the list's size and what was entered by its
 * items.
 */
package com.peltero.wallet.pay.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.peltero.wallet.AppHost;
import com.peltero.wallet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay-password dialog fed by its number keyboard: digits go into the six-digit box, delete
 * takes the last one back, the sixth digit reports the password once, and clearing starts over.
 */
@RunWith(RobolectricTestRunner.class)
public class InputPayPswDialogTest {

    /**
     * Grows by one entry on each report; its size is the number of complete passwords.
     */
    private final List<String> completed = new ArrayList<>();
    private InputPayPswDialog dialog;
    private View keyboard;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new InputPayPswDialog(activity);
        dialog.setOnPasswordCompleteListener(new InputPayPswDialog.OnPasswordCompleteListener() {
            @Override
            public void onComplete(String password) {
                completed.add(password);
            }

            @Override
            public void forgetPsw() {
            }
        });
        keyboard = dialog.findViewById(R.id.keyboard);
    }

    /** Presses the keys in turn; "x" is the delete key. */
    private void press(String keys) {
        for (char key : keys.toCharArray()) {
            // keyWithText finds the key by its label, and 'x' maps to the delete key's label.
            AppHost.keyWithText(keyboard, key == 'x' ? "删除" : String.valueOf(key)).performClick();
        }
    }

    @Test
    public void theSixthDigitReportsThePasswordAndDeleteTakesTheLastDigitBack() {
        press("12345");
        assertEquals(0, completed.size());
        press("6");
        // A seventh digit adds no report: the count stays at 1.
        press("7");
        assertEquals(1, completed.size());
        assertEquals("123456", completed.get(0));

        // Delete removes the 6 and the 8 fills the sixth place again, giving a second report.
        press("x8");
        assertEquals("123458", completed.get(1));

        dialog.clearInput();
        // Traced: 9, 0, delete leaves 9, then 1, delete leaves 9, then 23456, making 923456 and
        // the third report.
        press("90x1x23456");
        assertEquals(3, completed.size());
        assertEquals("923456", completed.get(2));
    }

    @Test
    public void showingTheDialogAgainStartsAnEmptyPassword() {
        press("123");
        // show() empties the box, so the earlier 123 is lost and only 456789 is reported.
        dialog.show();
        press("456789");
        assertEquals(1, completed.size());
        assertEquals("456789", completed.get(0));
    }
}
