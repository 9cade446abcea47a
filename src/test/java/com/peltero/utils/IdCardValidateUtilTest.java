package com.peltero.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ID-number check the identity screens run before they let a number through. */
@RunWith(RobolectricTestRunner.class)
public class IdCardValidateUtilTest {

    @Test
    public void onlyEighteenCharactersWithARealBirthDateAndTheRightCheckDigitPass() {
        assertTrue(IdCardValidateUtil.isValidatedAllIdcard("11010519491231002X"));
        assertTrue(IdCardValidateUtil.isValidatedAllIdcard("11010519491231002x"));
        // check digit
        assertFalse(IdCardValidateUtil.isValidatedAllIdcard("110105194912310021"));
        // birth date: 30 February, a day in the future (each with its right check digit)
        assertFalse(IdCardValidateUtil.isValidatedAllIdcard("110105199002301231"));
        assertFalse(IdCardValidateUtil.isValidatedAllIdcard("110105299901010014"));
        // length and characters
        assertFalse(IdCardValidateUtil.isValidatedAllIdcard("11010519491231002"));
        assertFalse(IdCardValidateUtil.isValidatedAllIdcard("11010519491231002X0"));
        assertFalse(IdCardValidateUtil.isValidatedAllIdcard("110105491231002"));
        assertFalse(IdCardValidateUtil.isValidatedAllIdcard("1101051949123100X2"));
    }
}
