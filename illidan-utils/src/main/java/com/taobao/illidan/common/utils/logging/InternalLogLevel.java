package com.taobao.illidan.common.utils.logging;

/**
 * @ClassName InternalLogLevel
 * @Description InternalLogLevel
 */
public enum InternalLogLevel {
    /**
     * Ordered from most to least verbose; ordinal order follows severity.
     */
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
