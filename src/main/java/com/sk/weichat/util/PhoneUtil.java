/*
 * Checks that a string is exactly 11 digits starting 13 through 19; null, a prefix such as +86, or
 * any other character gives false.
 */
package com.sk.weichat.util;

import java.util.regex.Pattern;

public class PhoneUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A mainland China mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
