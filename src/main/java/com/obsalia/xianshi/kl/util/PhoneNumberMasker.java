/*
 * Checks that a string is an eleven-digit mobile number with one regular expression; null gives
 * false, and isValidPhoneNumber just delegates, so both answer alike.
 */
package com.obsalia.xianshi.kl.util;

import java.util.regex.Pattern;

public class PhoneNumberMasker {

    /**
     * 校验手机号: 11位, 以1开头, 第二位3-9
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        return phoneNumber != null && Pattern.compile("^1[3-9]\\d{9}$").matcher(phoneNumber).matches();
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        return isPhoneNumber(phoneNumber);
    }
}
