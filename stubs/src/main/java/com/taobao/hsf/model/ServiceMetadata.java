/*
 * Stand-in for HSF, the maker's RPC framework, which the project does not fetch: an in-process provider
 * registry with only the members that illidan-hsf calls, so a test or a program can play the provider's
 * side in the same JVM.
 */
package com.taobao.hsf.model;

/**
 * The interface of a provider and its target object.
 */
public class ServiceMetadata {

    private final Class<?> ifClazz;

    private final Object target;

    ServiceMetadata(Class<?> ifClazz, Object target) {
        this.ifClazz = ifClazz;
        this.target = target;
    }

    public Class<?> getIfClazz() {
        return ifClazz;
    }

    public Object getTarget() {
        return target;
    }
}
