/*
 * Decides which local objects get published, by type, annotation or package. The constructor turns
 * null lists into empty ones, and when both lists are empty every object is accepted.
 */
package com.taobao.illidan.services.core.local;

import com.taobao.illidan.services.core.ServiceAcceptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.List;

/**
 * 本地java类的ServiceAcceptor实现
 */
public class ServiceClassInfoAcceptor implements ServiceAcceptor {

    private final List<String> packageNames;
    private final List<Class<?>> classes;

    public ServiceClassInfoAcceptor(List<String> packageNames, List<Class<?>> classes) {
        this.packageNames = null == packageNames ? Collections.<String>emptyList() : packageNames;
        this.classes = null == classes ? Collections.<Class<?>>emptyList() : classes;
    }

    @Override
    public boolean accept(Object obj) {
        if (acceptAll()) {
            return true;
        }
        Class<?> t = obj.getClass();
        // A listed annotation type matches when the object's class carries that annotation. A
        // listed class or interface matches the object's class itself or any of its supertypes.
        for (Class<?> clazz : classes) {
            if (clazz.isAnnotation()) {
                Annotation annotation = obj.getClass().getAnnotation((Class<? extends Annotation>) clazz);
                if (null != annotation) {
                    return true;
                }
            }
            if (clazz.isAssignableFrom(t)) {
                return true;
            }
        }
        // A class with no Package object skips the package check, so it is rejected unless an
        // entry in classes matched.
        Package tPackage = t.getPackage();
        if (null != tPackage) {
            String dstPackageName = tPackage.getName();
            for (String packageName : packageNames) {
                // The package itself and its subpackages: "com.a" accepts "com.a.b", not "com.ab".
                if (dstPackageName.equals(packageName) || dstPackageName.startsWith(packageName + ".")) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean acceptAll() {
        return classes.isEmpty() && packageNames.isEmpty();
    }

}
