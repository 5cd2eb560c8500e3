/*
 * Sets up the com.taobao.illidan middleware logger at most once: it activates a time- and
 * size-rolling illidan.log appender, turns additivity off and sets the level to INFO. The public
 * AtomicBoolean records whether this setup has already run.
 */
package com.taobao.illidan.common.utils.logging;

import com.taobao.middleware.logger.Level;
import com.taobao.middleware.logger.Logger;
import com.taobao.middleware.logger.LoggerFactory;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @ClassName MiddlewareLoggerInitializer
 * @Description MiddlewareLoggerInitializer
 */
public class MiddlewareLoggerInitializer {

    /**
     * The constant init.
     */
    public static final AtomicBoolean init = new AtomicBoolean(false);

    /**
     * Init logger
     */
    public static void initLogger() {
        // compareAndSet lets only the first caller run the setup, even when threads call at the
        // same time; every later call returns without doing anything.
        if (init.compareAndSet(false, true)) {
            final Logger logger = LoggerFactory.getLogger("com.taobao.illidan");
            logger.activateAppenderWithTimeAndSizeRolling("illidan", "illidan.log", "GBK", "300MB", "yyyy-MM-dd", 7);
            logger.setAdditivity(false);
            logger.setLevel(Level.INFO);
        }
    }
}
