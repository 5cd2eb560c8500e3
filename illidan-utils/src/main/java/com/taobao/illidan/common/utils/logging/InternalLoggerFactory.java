package com.taobao.illidan.common.utils.logging;

/**
 * @ClassName InternalLoggerFactory
 * @Description Creates the project's loggers; getInstance uses the default factory, which writes through JDK
 * logging.
 */
public abstract class InternalLoggerFactory {

    /**
     * getInstance always uses this JDK factory; other factories have to be created directly.
     */
    private static final InternalLoggerFactory defaultFactory = new JdkLoggerFactory();

    public static InternalLogger getInstance(Class<?> clazz) {
        return defaultFactory.newInstance(clazz.getName());
    }

    public abstract InternalLogger newInstance(String name);
}
