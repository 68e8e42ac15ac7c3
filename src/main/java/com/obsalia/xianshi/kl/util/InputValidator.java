/*
 * Checks short user-entered text against one character whitelist and a length of 1 to 20.
 */
package com.obsalia.xianshi.kl.util;

import java.util.regex.Pattern;

public class InputValidator {

    /**
     * 校验输入: 1-20位数字、字母、下划线、中文或常用标点
     *
     * @param title 输入的字符串
     * @return 是否合法
     */
    public static boolean isValidInput(String title) {
        // Length counts characters, so 20 Chinese characters pass.
        String regex = "^[\\d\\w\\u4e00-\\u9fa5,\\.;\\:\"'?!\\-]{1,20}$";
        return Pattern.compile(regex).matcher(title).matches();
    }
}
