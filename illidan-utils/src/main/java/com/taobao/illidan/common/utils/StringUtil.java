package com.taobao.illidan.common.utils;

import java.util.regex.Pattern;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Splits around every occurrence of the separator, taken literally; trailing empty parts are
     * dropped.
     */
    public static String[] split(String value, char separator) {
        // Regex characters stay literal: split("a.b", '.') gives [a, b], and split("a,,", ',')
        // gives [a]. A null value throws NullPointerException.
        return PatternUtils.getPattern(Pattern.quote(String.valueOf(separator))).split(value);
    }

    public static boolean isNullOrEmpty(String value) {
        return null == value || value.isEmpty();
    }

    public static boolean isNotNullOrEmpty(String value) {
        return !isNullOrEmpty(value);
    }
}
