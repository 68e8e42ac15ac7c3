/*
 * Checks PhoneNumberMasker's phone rule: eleven digits, the first 1, the second from 3 to 9, and
 * null is not a number.
 */
package com.obsalia.xianshi.kl.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PhoneNumberMaskerTest {

    @Test
    public void onlyElevenDigitsStartingWithOneAndThreeToNineAreAPhoneNumber() {
        assertTrue(PhoneNumberMasker.isPhoneNumber("13812345678"));
        assertTrue(PhoneNumberMasker.isValidPhoneNumber("19912345678"));
        // This one fails on its second digit, 2. The next fail on length (10 and 12 digits) and on
        // a letter.
        assertFalse(PhoneNumberMasker.isPhoneNumber("12812345678"));
        assertFalse(PhoneNumberMasker.isPhoneNumber("1381234567"));
        assertFalse(PhoneNumberMasker.isPhoneNumber("138123456789"));
        assertFalse(PhoneNumberMasker.isPhoneNumber("1381234567a"));
        assertFalse(PhoneNumberMasker.isPhoneNumber(null));
    }
}
