package com.taobao.illidan.common.utils.logging;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

/**
 * @ClassName CommonsLoggerFactory
 * @Description CommonsLoggerFactory
 */
public class CommonsLoggerFactory extends InternalLoggerFactory {

    /**
     * The Logger map.
     */
    Map<String, InternalLogger> loggerMap = new HashMap<String, InternalLogger>();

    /**
     * New instance internal logger.
     *
     * @param name the name
     * @return the internal logger
     */
    @Override
    public InternalLogger newInstance(String name) {
        // Each call builds a new wrapper around the commons-logging Log; loggerMap is not
        // consulted here.
        return new CommonsLogger(LogFactory.getLog(name), name);
    }
}
