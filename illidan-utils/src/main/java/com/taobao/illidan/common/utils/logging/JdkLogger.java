/*
 * Adapts the project's logger to a java.util.logging Logger by mapping each level to a JDK level.
 */
package com.taobao.illidan.common.utils.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * @ClassName JdkLogger
 * @Description Writes through a JDK logging logger.
 */
public class JdkLogger extends InternalLogger {

    private final Logger logger;

    public JdkLogger(Logger logger) {
        this.logger = logger;
    }

    @Override
    protected void log(InternalLogLevel level, String message, Throwable cause) {
        logger.log(toJdkLevel(level), message, cause);
    }

    /**
     * TRACE maps to FINEST and DEBUG to FINE, since JDK levels have no names for them; ERROR and
     * any other level map to SEVERE.
     */
    private static Level toJdkLevel(InternalLogLevel level) {
        switch (level) {
            case TRACE:
                return Level.FINEST;
            case DEBUG:
                return Level.FINE;
            case INFO:
                return Level.INFO;
            case WARN:
                return Level.WARNING;
            default:
                return Level.SEVERE;
        }
    }
}
