/*
 * Process-wide singleton holding the objects offered as local services and the Records bound to
 * them. Objects come in through objects(), classes() or packages(), each of which returns the
 * registry so the calls chain. The importer then binds each published Record with register(), and
 * LocalInvokable resolves a Record back to its object with find(). refresh() empties both
 * collections.
 */
package com.taobao.illidan.services.core.local;

import com.google.common.reflect.ClassPath;
import com.taobao.illidan.common.utils.Objects;
import com.taobao.illidan.services.core.Record;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * local服务注册信息管理
 */
public class LocalServiceRegistry {

    /**
     * NOTE: 注意local的类型会被当做全局单例，谨慎使用
     */
    private Set<Object> services = new HashSet<Object>();
    /**
     * Record-to-object bindings, filled only by register() and only for objects already in
     * services.
     */
    private Map<Record, Object> records = new HashMap<Record, Object>();
    private static LocalServiceRegistry instance = new LocalServiceRegistry();

    private LocalServiceRegistry() {
    }

    public static LocalServiceRegistry getInstance() {
        return instance;
    }

    /**
     * Interfaces and enums are skipped; every other class is created through its no-argument
     * constructor. An exception thrown for any class escapes before anything has been added, so
     * each call adds all of its objects or none.
     */
    public LocalServiceRegistry classes(Class<?>... classes) {
        Objects.requireNonNull(classes, "objects should not be null.");
        List<Object> objs = new ArrayList<Object>();
        for (Class<?> clazz : classes) {
            if (!clazz.isInterface() && !clazz.isEnum()) {
                try {
                    Object obj = clazz.newInstance();
                    objs.add(obj);
                } catch (Exception e) {
                    throw new IllegalArgumentException("could not create instance for class " + clazz, e);
                }
            }
        }
        return objects(objs);
    }

    public LocalServiceRegistry objects(Object... objs) {
        Objects.requireNonNull(objs, "objects should not be null.");
        return objects(Arrays.asList(objs));
    }

    /**
     * Only classes whose package name equals one of the given names exactly are taken; subpackages
     * are not searched.
     */
    public LocalServiceRegistry packages(String... packages) {
        Objects.requireNonNull(packages, "packages should not be null.");
        List<Class<?>> classes = findClass(packages);
        return classes(classes.toArray(new Class[classes.size()]));
    }

    private List<Class<?>> findClass(String[] packages) {
        List<Class<?>> classes = new LinkedList<Class<?>>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            // Guava's ClassPath: only top-level classes are returned, so nested
            // classes are never found.
            Set<ClassPath.ClassInfo> classInfos = ClassPath.from(loader).getTopLevelClasses();
            for (ClassPath.ClassInfo classInfo : classInfos) {
                for (String packageName : packages) {
                    if (classInfo.getPackageName().equals(packageName)) {
                        Class<?> clazz = loader.loadClass(classInfo.getName());
                        // Classes that cannot be instantiated, such as abstract ones, are skipped.
                        if (isInstantiable(clazz)) {
                            classes.add(clazz);
                        }
                        // The break keeps a class from being loaded and added twice when the same
                        // package name is passed more than once.
                        break;
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        return classes;
    }

    /**
     * Requires a public, non-abstract class with a public no-argument constructor, which is the
     * constructor classes() calls. Interfaces count as abstract, so they fail here.
     */
    private static boolean isInstantiable(Class<?> clazz) {
        try {
            return Modifier.isPublic(clazz.getModifiers()) && !Modifier.isAbstract(clazz.getModifiers())
                    && null != clazz.getConstructor();
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private LocalServiceRegistry objects(List<Object> objs) {
        services.addAll(objs);
        return this;
    }

    /**
     * Returns the live set, so changes made through it change the registry.
     */
    public Set<Object> services() {
        return services;
    }

    public Object find(Record record) {
        return records.get(record);
    }

    public LocalServiceRegistry register(Record record, Object service) {
        // An object that never came in through objects(), classes() or packages() is ignored, and
        // find() keeps returning null for its record.
        if (services.contains(service)) {
            records.put(record, service);
        }
        return this;
    }

    public void refresh() {
        records.clear();
        services.clear();
    }

}
