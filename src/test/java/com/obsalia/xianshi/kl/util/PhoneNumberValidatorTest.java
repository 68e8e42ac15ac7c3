package com.obsalia.xianshi.kl.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PhoneNumberValidatorTest {

    @Test
    public void onlyElevenDigitsStartingWithOneAndThreeToNineAreAPhoneNumber() {
        assertTrue(PhoneNumberValidator.isPhoneNumber("13812345678"));
        assertTrue(PhoneNumberValidator.isValidPhoneNumber("19912345678"));
        assertFalse(PhoneNumberValidator.isPhoneNumber("12812345678"));
        assertFalse(PhoneNumberValidator.isPhoneNumber("1381234567"));
        assertFalse(PhoneNumberValidator.isPhoneNumber("138123456789"));
        assertFalse(PhoneNumberValidator.isPhoneNumber("1381234567a"));
        assertFalse(PhoneNumberValidator.isPhoneNumber(null));
    }
}
