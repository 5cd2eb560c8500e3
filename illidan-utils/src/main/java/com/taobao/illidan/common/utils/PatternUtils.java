/*
 * Caches compiled regular expressions by source string in a shared concurrent map. Racing callers
 * may each compile the same string, and putIfAbsent keeps only the first stored Pattern.
 */
package com.taobao.illidan.common.utils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public final class PatternUtils {

    private PatternUtils() {
    }

    private static ConcurrentHashMap<String, Pattern> patterns = new ConcurrentHashMap<String, Pattern>();

    public static Pattern getPattern(String patternString) {
        Pattern pattern = patterns.get(patternString);
        if (null == pattern) {
            pattern = Pattern.compile(patternString);
            patterns.putIfAbsent(patternString, pattern);
        }
        return pattern;
    }

}
