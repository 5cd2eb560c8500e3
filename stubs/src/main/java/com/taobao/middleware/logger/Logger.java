/*
 * Stand-in for the maker's middleware logger, which the project does not fetch: only the members that
 * MiddlewareLoggerInitializer calls, handing on to log4j 1.2.
 */
package com.taobao.middleware.logger;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * A named logger; its records, and those of the loggers below it, go to the appender activated
 * here.
 */
public class Logger {

    private final org.apache.log4j.Logger delegate;

    Logger(org.apache.log4j.Logger delegate) {
        this.delegate = delegate;
    }

    /**
     * Writes this logger's records to the file in the given encoding. The file rolls when it
     * reaches the size (such as "300MB"), keeping that many backups; the date pattern stamps each
     * record.
     */
    public void activateAppenderWithTimeAndSizeRolling(String productName, String file, String encoding,
                                                       String size, String datePattern, int maxBackupIndex) {
        // Rolls by size only in this stub, unlike the real logger, which also rolls by time.
        RollingFileAppender appender = new RollingFileAppender();
        appender.setName(productName);
        appender.setFile(file);
        appender.setEncoding(encoding);
        appender.setMaxFileSize(size);
        appender.setMaxBackupIndex(maxBackupIndex);
        appender.setLayout(new PatternLayout("%d{" + datePattern + " HH:mm:ss.SSS} %-5p [%t] %c - %m%n"));
        appender.activateOptions();
        delegate.removeAllAppenders();
        delegate.addAppender(appender);
    }

    public void setAdditivity(boolean additivity) {
        delegate.setAdditivity(additivity);
    }

    public void setLevel(Level level) {
        delegate.setLevel(level.log4jLevel);
    }
}
