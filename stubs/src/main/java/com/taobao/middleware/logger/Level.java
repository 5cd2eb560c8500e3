/*
 * Stand-in for the maker's middleware logger, which the project does not fetch: only the members that
 * MiddlewareLoggerInitializer calls, handing on to log4j 1.2.
 */
package com.taobao.middleware.logger;

/**
 * Logger levels, each naming the log4j level it hands on to.
 */
public enum Level {
    INFO(org.apache.log4j.Level.INFO);

    final org.apache.log4j.Level log4jLevel;

    Level(org.apache.log4j.Level log4jLevel) {
        this.log4jLevel = log4jLevel;
    }
}
