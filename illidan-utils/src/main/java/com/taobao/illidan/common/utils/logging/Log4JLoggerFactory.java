package com.taobao.illidan.common.utils.logging;

import org.apache.log4j.Logger;

/**
 * @ClassName Log4JLoggerFactory
 * @Description Log4JLoggerFactory
 */
public class Log4JLoggerFactory extends InternalLoggerFactory {

    /**
     * New instance internal logger.
     *
     * @param name the name
     * @return the internal logger
     */
    @Override
    public InternalLogger newInstance(String name) {
        // Wraps the log4j logger registered under this name; a new wrapper is made per call.
        return new Log4JLogger(Logger.getLogger(name));
    }
}
