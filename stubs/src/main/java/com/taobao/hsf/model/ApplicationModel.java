/*
 * Stand-in for HSF, the maker's RPC framework, which the project does not fetch: an in-process provider
 * registry with only the members that illidan-hsf calls, so a test or a program can play the provider's
 * side in the same JVM.
 */
package com.taobao.hsf.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The providers published in this JVM.
 */
public class ApplicationModel {

    private static final ApplicationModel instance = new ApplicationModel();

    private final List<ProviderServiceModel> providers = new CopyOnWriteArrayList<ProviderServiceModel>();

    public static ApplicationModel instance() {
        return instance;
    }

    /**
     * A snapshot: providers published later are not in it.
     */
    public Collection<ProviderServiceModel> allProvidedServices() {
        return new ArrayList<ProviderServiceModel>(providers);
    }

    /**
     * The provider's side: makes the provider callable by consumers in this JVM.
     */
    public void publish(ProviderServiceModel provider) {
        providers.add(provider);
    }
}
