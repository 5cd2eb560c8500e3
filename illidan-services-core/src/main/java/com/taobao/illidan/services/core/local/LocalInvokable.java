/*
 * Calls a registered local service object by method name through reflection. The constructor looks
 * the object up in LocalServiceRegistry by its Record and indexes the object's public methods by
 * name, leaving out those declared by Object. call() starts from the indexed method; if it does
 * not fit the arguments, it switches to a same-named overload that does, then invokes it on the
 * object. The record must be registered beforehand, because the looked-up object is used directly.
 */
package com.taobao.illidan.services.core.local;

import com.google.common.primitives.Primitives;
import com.taobao.illidan.services.core.Invokable;
import com.taobao.illidan.services.core.Record;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * local调用实现
 */
public class LocalInvokable implements Invokable {
    /**
     * 服务的实例对象，从服务查询获取
     */
    private Object serviceObject;
    /**
     * Keyed by method name only, so overloads collide: whichever getMethods() lists last wins, and
     * that order is unspecified. call() turns to another overload when the arguments do not fit.
     */
    private Map<String, Method> methods = new HashMap<String, Method>();

    LocalInvokable(Record record) {
        serviceObject = LocalServiceRegistry.getInstance().find(record);
        Method[] allMethods = serviceObject.getClass().getMethods();
        for (Method method : allMethods) {
            if (!method.getDeclaringClass().equals(Object.class)) {
                methods.put(method.getName(), method);
            }
        }
    }

    @Override
    public Object getServiceObject() {
        return serviceObject;
    }

    @Override
    public Object call(String location, Object... args) throws Exception {
        Method method = methods.get(location);
        if (null == method) {
            throw new IllegalArgumentException("could not find appropriate method mapped to "
                    + location + " to invoke");
        }
        if (!fits(method, args)) {
            // The loop does not stop at the first match, so the last fitting overload in
            // getMethods() order wins. If none fits, the indexed method is still invoked, and the
            // resulting failure is wrapped below.
            for (Method overload : serviceObject.getClass().getMethods()) {
                if (overload.getName().equals(location) && !overload.getDeclaringClass().equals(Object.class)
                        && fits(overload, args)) {
                    method = overload;
                }
            }
        }
        try {
            return method.invoke(serviceObject, args);
        } catch (Exception e) {
            throw new InvocationTargetException(e, "fail to execute method " + method + "with the args " + (null == args ? "null" : Arrays.toString(args)));
        }
    }

    /**
     * Checks the arity first, treating null args as zero arguments, then each argument in turn. A
     * null fits only a reference parameter, and a primitive parameter is compared through its
     * wrapper. Example: (5, null) fits (int, String), because int wraps to Integer; it does not
     * fit (int, long).
     */
    private static boolean fits(Method method, Object[] args) {
        Class<?>[] types = method.getParameterTypes();
        if (types.length != (null == args ? 0 : args.length)) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (null == args[i] ? types[i].isPrimitive() : !Primitives.wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
