/*
 * Throws any Throwable, checked ones included, from a method that declares none, through an
 * unchecked generic cast.
 */
package com.taobao.illidan.common.utils;

public class ThrowUtil {

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwAnException(Throwable exception) throws T {
        throw (T) exception;
    }

    public static void throwException(Throwable exception) {
        throwAnException(exception);
    }
}
