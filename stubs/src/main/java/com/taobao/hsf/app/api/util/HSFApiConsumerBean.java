/*
 * Stand-in for HSF, the maker's RPC framework, which the project does not fetch: an in-process provider
 * registry with only the members that illidan-hsf calls, so a test or a program can play the provider's
 * side in the same JVM.
 */
package com.taobao.hsf.app.api.util;

import com.taobao.hsf.model.ApplicationModel;
import com.taobao.hsf.model.ProviderServiceModel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A consumer of one interface and version: once initialised, its object implements the interface
 * and every call reaches the published provider's target.
 */
public class HSFApiConsumerBean {

    private String interfaceName;

    private String version;

    private String group;

    private Object object;

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Finds the provider of the interface and version; in process there is nothing to wait for, so
     * sync makes no difference. Fails when no such provider is published.
     */
    public void init(boolean sync) throws Exception {
        String serviceName = interfaceName + ":" + version;
        for (ProviderServiceModel provider : ApplicationModel.instance().allProvidedServices()) {
            // Group is not matched here, unlike HSF.
            if (serviceName.equals(provider.getServiceName())) {
                final Object target = provider.getServiceInstance();
                Class<?> ifClazz = provider.getMetadata().getIfClazz();
                object = Proxy.newProxyInstance(ifClazz.getClassLoader(), new Class<?>[] { ifClazz },
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                try {
                                    // Calls the target directly, so arguments are shared rather
                                    // than serialized as in a remote HSF call.
                                    return method.invoke(target, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                            }
                        });
                return;
            }
        }
        throw new IllegalStateException("no provider of " + serviceName + " in group " + group);
    }

    public Object getObject() throws Exception {
        return object;
    }
}
