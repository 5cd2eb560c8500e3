package com.taobao.illidan.common.utils.logging;

import java.util.logging.Logger;

/**
 * @ClassName JdkLoggerFactory
 * @Description Logger factory which creates a <a href="http://docs.oracle.com/javase/" target="_blank">JDK logging API</a> logger.
 */
public class JdkLoggerFactory extends InternalLoggerFactory {
    /**
     * New instance internal logger.
     *
     * @param name the name
     * @return the internal logger
     */
    @Override
    public InternalLogger newInstance(String name) {
        // Wraps the JDK logger registered under this name; a new wrapper is made per call.
        return new JdkLogger(Logger.getLogger(name));
    }
}
