package com.taobao.illidan.services.core;

import com.taobao.illidan.common.utils.identify.Identifier;

import java.util.HashMap;
import java.util.Map;

/**
 * The {@link ServiceType} {@link com.taobao.illidan.common.utils.identify.Identifiable} registry.
 *
 */
public class ServiceTypes {

    /**
     * Service types registered with {@link Identifier}, by name.
     */
    private static Map<String, ServiceType> types = new HashMap<>(Identifier.get(ServiceType.class));

    /**
     * Gets the service type with a given name
     *
     * @param type the type name
     * @return the corresponding service type, cannot be {@literal null}
     * @throws IllegalArgumentException if the type is not supported
     */
    public static ServiceType get(String type) {
        // An unknown or null name throws instead of returning null.
        ServiceType r=types.get(type);
        if(null==r){
            throw new IllegalArgumentException("Unsupported service type "+type);
        }
        return r;
    }
}
