package com.taobao.illidan.common.utils.logging;

/**
 * @ClassName InternalLogger
 * @Description A logger of the project; each implementation hands the formatted record on to its own library.
 */
public abstract class InternalLogger {

    /**
     * Each {} in the message is replaced by the next argument; placeholders beyond the arguments
     * stay as they are.
     */
    public void info(String message, Object... args) {
        log(InternalLogLevel.INFO, format(message, args), null);
    }

    public void warn(String message, Object... args) {
        log(InternalLogLevel.WARN, format(message, args), null);
    }

    public void error(String message, Object... args) {
        log(InternalLogLevel.ERROR, format(message, args), null);
    }

    /**
     * Logs the message with the throwable's stack trace.
     */
    public void error(String message, Throwable cause) {
        // A single Throwable argument picks this overload, so it is logged as the cause; a {} in
        // this message stays as written.
        log(InternalLogLevel.ERROR, message, cause);
    }

    protected abstract void log(InternalLogLevel level, String message, Throwable cause);

    static String format(String message, Object... args) {
        // With no arguments the message is returned untouched, so a literal {} survives.
        if (null == message || null == args || 0 == args.length) {
            return message;
        }
        StringBuilder builder = new StringBuilder();
        int start = 0;
        for (Object arg : args) {
            int placeholder = message.indexOf("{}", start);
            // When there are more arguments than placeholders, the extra arguments are dropped.
            if (placeholder < 0) {
                break;
            }
            // A null argument appears as the text null; "a {} b {}" with 1 and 2 gives "a 1 b 2".
            builder.append(message, start, placeholder).append(arg);
            start = placeholder + 2;
        }
        return builder.append(message.substring(start)).toString();
    }
}
