package com.taobao.illidan.common.utils;

/**
 * Object helpers, handing on to java.util.Objects.
 */
public final class Objects {

    private Objects() {
    }

    /**
     * Arrays, nested ones too, are compared by content.
     */
    public static boolean deepEquals(Object a, Object b) {
        return java.util.Objects.deepEquals(a, b);
    }

    /**
     * Returns obj unchanged, or throws NullPointerException with the message when obj is null.
     */
    public static <T> T requireNonNull(T obj, String message) {
        return java.util.Objects.requireNonNull(obj, message);
    }
}
