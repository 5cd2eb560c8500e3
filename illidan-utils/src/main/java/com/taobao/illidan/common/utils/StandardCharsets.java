/*
 * Holds the JDK's UTF-8 Charset constant under the project's utility package.
 */
package com.taobao.illidan.common.utils;

import java.nio.charset.Charset;

public final class StandardCharsets {

    private StandardCharsets() {
    }

    public static final Charset UTF_8 = java.nio.charset.StandardCharsets.UTF_8;
}
