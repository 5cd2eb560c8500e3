/*
 * Holds the wait limit Cache uses, fixed at 100 milliseconds here.
 */
package com.taobao.illidan.common.utils.cache;

public class CacheOptions {

    private static final int DEFAULT_TIMEOUT = 100;

    private long timeout = DEFAULT_TIMEOUT;

    public CacheOptions() {
    }

    public long timeout() {
        return this.timeout;
    }

}
