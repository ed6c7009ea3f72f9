/*
 * Provides the two checks run on a phone field before its value is used: one for presence and one
 * for the number's shape.
 */
package com.gardedor.ren.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks for mobile-number input.
 */
public class MobileUtils {

    /**
     * Eleven digits, starting with 1 and then a digit from 3 to 9: 13812345678 matches, while
     * 12812345678 or any ten-digit number does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True when the number is NOT empty (callers check this before matching).
     */
    public static boolean mobileISEmpty(String mobile) {
        return !TextUtils.isEmpty(mobile);
    }

    /**
     * True for an 11-digit mainland China mobile number.
     */
    public static boolean Machth(String mobile) {
        // Spaces around the number are trimmed before matching, so " 13812345678 " passes; null
        // returns false.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
