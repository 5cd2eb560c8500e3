package com.taobao.illidan.services.core.impl;

import com.taobao.illidan.services.core.ServiceDiscovery;
import com.taobao.illidan.services.core.ServiceDiscoveryOptions;

/**
 * Creates service discoveries.
 */
public class ServiceDiscoveryFactory {

    /**
     * A new discovery with default options, keeping its records in memory.
     */
    public static ServiceDiscovery create() {
        // Each call creates a new backend instance for the new discovery.
        return new ServiceDiscoveryImpl(new ServiceDiscoveryOptions(), new DefaultServiceDiscoveryBackend());
    }
}
