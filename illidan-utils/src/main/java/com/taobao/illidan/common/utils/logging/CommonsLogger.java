/*
 * Adapts the project's logger to a commons-logging Log: the base class formats the message and
 * this class picks the Log method by level.
 */
package com.taobao.illidan.common.utils.logging;

import org.apache.commons.logging.Log;

/**
 * @ClassName CommonsLogger
 * @Description Writes through a commons-logging Log.
 */
public class CommonsLogger extends InternalLogger {

    private final Log logger;

    /**
     * Used only in toString, to name the logger.
     */
    private final String name;

    public CommonsLogger(Log logger, String name) {
        this.logger = logger;
        this.name = name;
    }

    @Override
    protected void log(InternalLogLevel level, String message, Throwable cause) {
        switch (level) {
            case TRACE:
                // The cause is passed at every level; for formatted messages it is null.
                logger.trace(message, cause);
                break;
            case DEBUG:
                logger.debug(message, cause);
                break;
            case INFO:
                logger.info(message, cause);
                break;
            case WARN:
                logger.warn(message, cause);
                break;
            // ERROR, and any level not matched above, goes to error.
            default:
                logger.error(message, cause);
        }
    }

    @Override
    public String toString() {
        return "CommonsLogger(" + name + ")";
    }
}
