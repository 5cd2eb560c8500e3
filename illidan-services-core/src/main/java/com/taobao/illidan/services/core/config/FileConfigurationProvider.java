/*
 * Supplies configuration read from the illidan.properties classpath resource, keeping only keys
 * that start with "illidan" and turning keys and values into strings. Loading happens once, in the
 * constructor. getConfiguration returns that same map every time, and getPriority reports 5,
 * against 10 for the system-properties provider.
 */
package com.taobao.illidan.services.core.config;

import com.taobao.illidan.common.utils.config.Configuration;
import com.taobao.illidan.common.utils.config.ConfigurationProvider;
import com.taobao.illidan.common.utils.identify.Identifiable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * configuration from the illidan.properties resource
 * 
 *
 */
@Identifiable("FileConfigurationProvider")
public class FileConfigurationProvider implements ConfigurationProvider {

    private Map<String, String> configs = new HashMap<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public FileConfigurationProvider() {
        String fileName = "/illidan.properties";
        // The leading slash makes this a lookup from the classpath root, resolved through the
        // Configuration class. A missing resource leaves the map empty instead of failing.
        URL url = Configuration.class.getResource(fileName);
        if (null != url) {
            Properties properties = loadFromFile(fileName);
            for (Map.Entry<Object, Object> propertyEntry : properties.entrySet()) {
                String key = String.valueOf(propertyEntry.getKey());
                // Filters by prefix: for example, illidan.timeout=3 is kept and server.port=80 is
                // dropped.
                if (key.startsWith("illidan")) {
                    configs.put(key, String.valueOf(propertyEntry.getValue()));
                }
            }
        }
    }

    private Properties loadFromFile(String fileName) {
        Properties p = new Properties();
        // try-with-resources closes the stream. A read failure is rethrown as an
        // IllegalArgumentException naming the file, so construction fails.
        try (InputStream in = Configuration.class.getResourceAsStream(fileName)) {
            p.load(in);
        } catch (IOException e) {
            throw new IllegalArgumentException("could not load properties from file, file name is " + fileName,
                e);
        }
        return p;
    }

    @Override
    public Map<String, String> getConfiguration() {
        // Hands out the internal mutable map itself, not a copy.
        return configs;
    }

    @Override
    public int getPriority() {
        return 5;
    }
}
