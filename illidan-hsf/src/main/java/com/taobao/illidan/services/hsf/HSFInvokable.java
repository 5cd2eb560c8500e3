/*
 * Calls methods of an HSF service described by a Record, using reflection. call builds a cache key
 * from the interface name, the version and the group, then gets a consumer bean for that key. It
 * looks up the parameter type names stored for the given location, then finds the matching
 * interface method and invokes it on the bean's proxy. Consumer beans and reflected methods sit in
 * static caches shared by all instances, so each key is loaded only once.
 */
package com.taobao.illidan.services.hsf;

import com.taobao.hsf.app.api.util.HSFApiConsumerBean;
import com.taobao.illidan.common.utils.StringUtil;
import com.taobao.illidan.common.utils.cache.Cache;
import com.taobao.illidan.common.utils.cache.ICacheLoader;
import com.taobao.illidan.services.core.Invokable;
import com.taobao.illidan.services.core.Record;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;

@SuppressWarnings("unchecked")
public class HSFInvokable implements Invokable {

    /**
     * Shared by all instances, keyed by interface name, version and group, and filled by
     * HSFApiConsumerBeanCacheLoader on first request.
     */
    private static Cache<Cache.CombinedKey, HSFApiConsumerBean> consumerBeans = new Cache<Cache.CombinedKey, HSFApiConsumerBean>(
        new HSFApiConsumerBeanCacheLoader());
    /**
     * Keyed by interface name, method name and parameter type names; the loader finds the Method
     * by reflection.
     */
    private static Cache<Cache.CombinedKey, Method> targetMethods = new Cache<Cache.CombinedKey, Method>(
        new TargetMethodCacheLoader());

    private Record record;

    HSFInvokable(Record record) {
        this.record = record;
    }

    @Override
    public Object call(String location, Object... args) throws Exception {
        HSFApiConsumerBean consumerBean = findHsfConsumerBean();
        // The location string also serves as the method name, and the record maps it to the
        // parameter type names that pick one overload.
        String[] parameterTypes = record.getLocations().getLocation(location);
        return invoke(consumerBean, location, parameterTypes, args);
    }

    @Override
    public Object getServiceObject() {
        HSFApiConsumerBean consumerBean = findHsfConsumerBean();
        if (consumerBean != null) {
            // A failure from getObject gives a null result instead of an exception.
            try {
                return consumerBean.getObject();
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    private HSFApiConsumerBean findHsfConsumerBean() {
        String interfaceName = getInterfaceName(record);
        String version = getVersion(record);
        // The group comes from the record's hsf metadata, while the interface and version come
        // from the record name.
        HSFMetadata metadata = (HSFMetadata) record.getMetadata("hsf");
        String group = metadata.getGroup();
        HSFApiConsumerBean consumerBean = null;
        try {
            // The key holds the interface name, version and group, in that order; the loader
            // reads them from it by position.
            consumerBean = consumerBeans.get(new Cache.CombinedKey(interfaceName, version, group));
            // A null from the cache becomes an IllegalArgumentException, so this method either
            // returns a non-null bean or throws.
            if (null == consumerBean) {
                throw new IllegalArgumentException("could not get invoker by arguments: interfaceName is " + interfaceName
                                                   + ", version is " + version + ", group is " + group);
            }
            return consumerBean;
        } catch (ExecutionException e) {
            throw new IllegalStateException("get invoker failed: interfaceName is " + interfaceName + ", version is "
                                            + version + ", group is " + group, e);
        }
    }

    /**
     * Expects the record name in interface:version form; for "com.foo.Api:1.0.0", index 0 gives
     * "com.foo.Api".
     */
    private static String getInterfaceName(Record record) {
        String serviceName = record.getName();
        String[] split = StringUtil.split(serviceName, ':');
        return split[0];
    }

    /**
     * Takes the second colon-separated part, which is "1.0.0" in the same example.
     */
    private static String getVersion(Record record) {
        String serviceName = record.getName();
        String[] split = StringUtil.split(serviceName, ':');
        return split[1];
    }

    /**
     * 调用hsf接口方法
     * @param consumerBean,service元数据
     * @param methodName,方法名
     * @param parameterTypes,参数类型定义
     * @param args,参数
     * @return 调用的结果
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    private Object invoke(HSFApiConsumerBean consumerBean, String methodName, String[] parameterTypes, Object... args) throws Exception {
        // The method is found from the interface named in the record, not from the bean.
        // Exceptions thrown by the target arrive wrapped in InvocationTargetException by
        // Method.invoke.
        Object targetObject = consumerBean.getObject();
        Method method = targetMethods.get(new Cache.CombinedKey(getInterfaceName(record), methodName, parameterTypes));
        return method.invoke(targetObject, args);
    }

    private static class HSFApiConsumerBeanCacheLoader implements ICacheLoader<Cache.CombinedKey, HSFApiConsumerBean> {

        @Override
        public HSFApiConsumerBean loadObject(Cache.CombinedKey key, Object... context) {
            // Positions 0, 1 and 2 of the key match the key built in findHsfConsumerBean.
            // init(true) must succeed before the bean is returned for caching, and any failure is
            // rethrown as IllegalStateException.
            String interfaceName = String.valueOf(key.get(0));
            HSFApiConsumerBean consumerBean = new HSFApiConsumerBean();
            consumerBean.setInterfaceName(interfaceName);
            consumerBean.setVersion(String.valueOf(key.get(1)));
            consumerBean.setGroup(String.valueOf(key.get(2)));
            try {
                consumerBean.init(true);
                return consumerBean;
            } catch (Exception e) {
                throw new IllegalStateException("load object failed: interfaceName is " + interfaceName + ", context is "
                                                + Arrays.toString(context), e);
            }
        }
    }

    private static class TargetMethodCacheLoader implements ICacheLoader<Cache.CombinedKey, Method> {
        @Override
        public Method loadObject(Cache.CombinedKey key, Object... context) {
            String interfaceName = String.valueOf(key.get(0));
            String methodName = String.valueOf(key.get(1));
            // Position 2 holds the String[] of parameter type names, which may be null.
            String[] parameterTypes = (String[]) key.get(2);
            try {
                Class<?>[] parameterTypeClasses = null;
                // A null type list leaves the class array null, which getMethod treats as a method
                // with no parameters.
                if (null != parameterTypes) {
                    parameterTypeClasses = new Class[parameterTypes.length];
                    for (int i = 0; i < parameterTypes.length; i++) {
                        parameterTypeClasses[i] = getClassFromString(parameterTypes[i]);
                    }
                }

                // getMethod finds only public methods, including inherited ones, on the interface
                // loaded by Class.forName. An unknown class or method is rethrown as
                // IllegalStateException.
                return Class.forName(interfaceName).getMethod(methodName, parameterTypeClasses);
            } catch (Exception e) {
                throw new IllegalStateException("load object failed: key is " + key + ", context is "
                                                + Arrays.toString(context), e);
            }
        }
    }

    /**
     * Maps the seven primitive names checked here to their classes, because Class.forName cannot
     * load primitives. Any other name must be a class name that Class.forName can load, for
     * example "java.lang.String".
     */
    private static Class<?> getClassFromString(String classString) throws ClassNotFoundException {
        if ("byte".equals(classString)) {
            return byte.class;
        }
        if ("int".equals(classString)) {
            return int.class;
        }
        if ("long".equals(classString)) {
            return long.class;
        }
        if ("double".equals(classString)) {
            return double.class;
        }
        if ("float".equals(classString)) {
            return float.class;
        }
        if ("short".equals(classString)) {
            return short.class;
        }
        if ("boolean".equals(classString)) {
            return boolean.class;
        }
        return Class.forName(classString);
    }

}
