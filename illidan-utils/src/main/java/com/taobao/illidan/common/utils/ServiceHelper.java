package com.taobao.illidan.common.utils;

import java.util.ServiceLoader;

public final class ServiceHelper {

    private ServiceHelper() {
    }

    /**
     * Returns the first implementation registered under META-INF/services; with none registered,
     * NoSuchElementException is thrown.
     */
    public static <T> T loadFactory(Class<T> clazz) {
        // Providers are looked up through this class's own loader, not the thread context loader.
        return ServiceLoader.load(clazz, ServiceHelper.class.getClassLoader()).iterator().next();
    }
}
