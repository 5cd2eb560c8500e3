/*
 * Captures JVM system properties whose keys start with "illidan" into a map, once, at
 * construction. Later System.setProperty calls are not reflected. getPriority reports 10.
 */
package com.taobao.illidan.services.core.config;

import com.taobao.illidan.common.utils.config.ConfigurationProvider;
import com.taobao.illidan.common.utils.identify.Identifiable;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * the configuration from JVM properties
 * 
 *
 */
@Identifiable("SystemProperties")
public class SystemPropertiesConfigurationProvider implements ConfigurationProvider {

    private Map<String, String> configs = new HashMap<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public SystemPropertiesConfigurationProvider() {
        // Keys and values pass through String.valueOf, so a non-String entry placed in the
        // Properties is stored as its string form.
        Properties properties = System.getProperties();
        for (Map.Entry<Object, Object> propertyEntry : properties.entrySet()) {
            String key = String.valueOf(propertyEntry.getKey());
            if (key.startsWith("illidan")) {
                configs.put(key, String.valueOf(propertyEntry.getValue()));
            }
        }
    }

    @Override
    public Map<String, String> getConfiguration() {
        return configs;
    }

    @Override
    public int getPriority() {
        return 10;
    }
}
