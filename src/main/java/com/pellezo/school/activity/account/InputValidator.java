package com.pellezo.school.activity.account;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class InputValidator {
    public static boolean isMobileNumber(final String s) {
        return !TextUtils.isEmpty(s) && Pattern.compile("^[1]{1}[0-9]{10}$").matcher(s).find();
    }

    /**
     * Uses the same pattern without the emptiness guard. "13912345678" passes and "23912345678"
     * fails.
     */
    public static boolean matchesMobileNumber(final String s) {
        return Pattern.compile("^[1]{1}[0-9]{10}$").matcher(s).matches();
    }

    public static boolean isEmail(final String s) {
        boolean valid = false;
        if (s != null && !"".equals(s)) {
            valid = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*").matcher(s).matches();
        }
        return valid;
    }

    public static boolean hasMinimumLength(final String s) {
        // The check length > 5 means six or more characters, so "abcdef" passes and "abcde" fails.
        return !TextUtils.isEmpty(s) && s.length() > 5;
    }
}
