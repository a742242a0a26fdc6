/*
 * Validates user input against three compiled patterns; every check first treats null or empty
 * text as invalid, and the several phone and email methods are aliases with identical results.
 */
package com.elsavia.giftdaily.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks: a mainland mobile number is 11 digits starting 13-19; a QQ number is 5 to 11
 * digits not starting with 0.
 */
public class PhoneUtils {

    /**
     * E.g. "13812345678" passes; "12812345678" fails on the second digit, and 10 or 12 digits fail
     * on length.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private static boolean matches(Pattern pattern, String text) {
        return !TextUtils.isEmpty(text) && pattern.matcher(text).matches();
    }

    public static boolean isValidPhone(String phone) {
        return matches(MOBILE, phone);
    }

    public static boolean isValidPhoneNumber(String phone) {
        return matches(MOBILE, phone);
    }

    public static boolean isMobile(String phone) {
        return matches(MOBILE, phone);
    }

    public static boolean isMobileNumber(String phone) {
        return matches(MOBILE, phone);
    }

    public static boolean isValidMobile(String phone) {
        return matches(MOBILE, phone);
    }

    public static boolean isValidQQ(String qq) {
        return matches(QQ, qq);
    }

    public static boolean isValidEmail(String email) {
        return matches(EMAIL, email);
    }

    public static boolean isEmail(String email) {
        return matches(EMAIL, email);
    }
}
