package com.taobao.illidan.common.utils.identify;

import java.util.Collections;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @ClassName Identifier
 * @Description Identify Factory
 */
public class Identifier {

    /**
     * Cache keyed by service interface, then by the Identifiable value; each inner map is filled
     * once per class on first lookup.
     */
    private static ConcurrentHashMap<Class, ConcurrentHashMap<String, Object>> services = new
            ConcurrentHashMap<Class, ConcurrentHashMap<String, Object>>();

    /**
     * Get t.
     *
     * @param <T> the type parameter
     * @param name the name
     * @param clazz the clazz
     * @return the t
     */
    public static <T> T get(String name, Class<T> clazz) {
        Map<String, T> result = get(clazz);
        return result.get(name);
    }

    /**
     * Get map.
     *
     * @param <T> the type parameter
     * @param clazz the clazz
     * @return the map
     */
    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> get(Class<T> clazz) {

        // Two threads can miss here together; putIfAbsent lets only one map win, but both may run
        // the loader below.
        ConcurrentHashMap<String, Object> serviceTypes = services.get(clazz);
        if (null == serviceTypes) {
            ConcurrentHashMap<String, Object> newMap =
                    new ConcurrentHashMap<String, Object>();

            ServiceLoader<T> types =
                    ServiceLoader.load(clazz, Identifier.class.getClassLoader());
            // Implementations without Identifiable are skipped; on a duplicate value the later one
            // loaded replaces the earlier. The map is filled before it is published.
            for (T t : types) {
                Identifiable annotation =
                        t.getClass().getAnnotation(Identifiable.class);
                if (null == annotation) {
                    continue;
                }
                newMap.put(annotation.value(), t);
            }
            ConcurrentHashMap<String, Object> original =
                    services.putIfAbsent(clazz, newMap);
            serviceTypes =
                    null == original ? newMap : original;
            // Rewrites the winning map under the same key, so the entry never changes once set.
            services.put(clazz, serviceTypes);
            // Callers get a read-only view, so only this loader fills the cache.
            return (Map<String, T>) Collections.unmodifiableMap(serviceTypes);
        }
        return (Map<String, T>) Collections.unmodifiableMap(serviceTypes);
    }
}
