/*
 * Stand-in for HSF, the maker's RPC framework, which the project does not fetch: an in-process provider
 * registry with only the members that illidan-hsf calls, so a test or a program can play the provider's
 * side in the same JVM.
 */
package com.taobao.hsf.model;

/**
 * One published provider: an interface, a version and the object that serves it.
 */
public class ProviderServiceModel {

    private final String version;

    private final ServiceMetadata metadata;

    public ProviderServiceModel(Class<?> ifClazz, String version, Object target) {
        this.version = version;
        this.metadata = new ServiceMetadata(ifClazz, target);
    }

    /**
     * The interface name and the version, as "interface:version".
     */
    public String getServiceName() {
        return metadata.getIfClazz().getName() + ":" + version;
    }

    public Object getServiceInstance() {
        return metadata.getTarget();
    }

    public ServiceMetadata getMetadata() {
        return metadata;
    }
}
