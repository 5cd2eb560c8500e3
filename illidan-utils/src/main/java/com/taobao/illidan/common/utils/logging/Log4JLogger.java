/*
 * Adapts the project's logger to a log4j 1.2 Logger, mapping each level to the log4j level of the
 * same name.
 */
package com.taobao.illidan.common.utils.logging;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * @ClassName Log4JLogger
 * @Description Writes through a log4j 1.2 logger.
 */
public class Log4JLogger extends InternalLogger {

    private final Logger logger;

    public Log4JLogger(Logger logger) {
        this.logger = logger;
    }

    @Override
    protected void log(InternalLogLevel level, String message, Throwable cause) {
        logger.log(toLog4JLevel(level), message, cause);
    }

    /**
     * Levels other than TRACE, DEBUG, INFO and WARN fall to ERROR, so ERROR itself is handled by
     * the default branch.
     */
    private static Level toLog4JLevel(InternalLogLevel level) {
        switch (level) {
            case TRACE:
                return Level.TRACE;
            case DEBUG:
                return Level.DEBUG;
            case INFO:
                return Level.INFO;
            case WARN:
                return Level.WARN;
            default:
                return Level.ERROR;
        }
    }
}
