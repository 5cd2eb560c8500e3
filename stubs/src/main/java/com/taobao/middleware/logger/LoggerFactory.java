/*
 * Stand-in for the maker's middleware logger, which the project does not fetch: only the members that
 * MiddlewareLoggerInitializer calls, handing on to log4j 1.2.
 */
package com.taobao.middleware.logger;

/**
 * Hands out loggers backed by the log4j logger of the same name.
 */
public class LoggerFactory {

    public static Logger getLogger(String name) {
        return new Logger(org.apache.log4j.Logger.getLogger(name));
    }
}
