/*
 * Runs the JDK, log4j and Commons Logging adapters through the same info and error calls. It then
 * checks that each backend got the message with its "{}" placeholders filled and kept the
 * throwable. JDK records are collected by a handler. Log4j and Commons output is caught by writers
 * attached to log4j loggers of the same names. A second test initialises the middleware logger and
 * reads illidan.log back as GBK.
 */
package com.taobao.illidan.common.utils.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class LoggingTest {

    @Test
    public void everyFactoryFormatsPlaceholdersAndKeepsTheThrowable() {
        final List<LogRecord> jdkRecords = new ArrayList<LogRecord>();
        java.util.logging.Logger jdk = java.util.logging.Logger.getLogger("test.jdk");
        // Keeps the records out of the root logger's console handler, so only the handler below
        // sees them.
        jdk.setUseParentHandlers(false);
        jdk.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                jdkRecords.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        StringWriter log4j = capture("test.log4j");
        // Commons output is looked for in a log4j appender, so this relies on Commons Logging
        // binding to log4j on the test classpath.
        StringWriter commons = capture("test.commons");

        IllegalStateException cause = new IllegalStateException("bad state");
        log(new JdkLoggerFactory().newInstance("test.jdk"), cause);
        log(new Log4JLoggerFactory().newInstance("test.log4j"), cause);
        log(new CommonsLoggerFactory().newInstance("test.commons"), cause);

        // Three placeholders with two arguments: 80 and "h" fill the first two, and the third "{}"
        // stays literal.
        assertEquals("port is 80, host is h, rest {}", jdkRecords.get(0).getMessage());
        assertEquals("boom", jdkRecords.get(1).getMessage());
        assertSame(cause, jdkRecords.get(1).getThrown());
        for (StringWriter written : new StringWriter[] { log4j, commons }) {
            String text = written.toString();
            // The "%p %m%n" layout gives "INFO <message>" then "ERROR boom". The layout does not
            // print the throwable, so the appender writes the stack trace after it.
            assertTrue(text, text.startsWith("INFO port is 80, host is h, rest {}\nERROR boom\n"));
            assertTrue(text, text.contains("java.lang.IllegalStateException: bad state"));
            // The cause is created in this class, so its stack trace has a frame from it.
            assertTrue(text, text.contains("at " + LoggingTest.class.getName()));
        }
    }

    /**
     * The call order matters: index 0 of the JDK records is the info call and index 1 the error.
     */
    private static void log(InternalLogger logger, Throwable cause) {
        logger.info("port is {}, host is {}, rest {}", 80, "h");
        logger.error("boom", cause);
    }

    private static StringWriter capture(String name) {
        StringWriter written = new StringWriter();
        org.apache.log4j.Logger.getLogger(name).addAppender(new WriterAppender(new PatternLayout("%p %m%n"), written));
        return written;
    }

    @Test
    public void middlewareLoggerWritesIllidanLogInGbk() throws Exception {
        MiddlewareLoggerInitializer.initLogger();
        // The nanoTime suffix keeps output from an earlier run from matching. The Chinese text
        // only survives if the file is really GBK.
        String message = "你好 " + System.nanoTime();
        new Log4JLoggerFactory().newInstance("com.taobao.illidan.test").info("{}", message);
        String written = new String(Files.readAllBytes(new File("illidan.log").toPath()), Charset.forName("GBK"));
        // Expects the level padded to five characters, the thread name and the logger name. This
        // assumes JUnit runs the test on the main thread.
        assertTrue(written, written.contains("INFO  [main] com.taobao.illidan.test - " + message));
    }
}
