/*
 * Merges settings from named providers into one map, read mostly through a shared instance built
 * when the class loads. The constructor copies providers from Identifier.get and merges them at
 * once. addNew only registers a provider, so reload must run before that provider's settings
 * appear. Reads and writes are synchronized on the instance.
 */
package com.taobao.illidan.common.utils.config;

import com.taobao.illidan.common.utils.identify.Identifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Configuration {

    // 用于单例实现
    private static Configuration instance;
    private Map<String, String> configs;
    private Map<String, ConfigurationProvider> configMappings;

    static {
        instance = new Configuration();
    }

    public Configuration() {
        configs = new HashMap<String, String>();
        configMappings = new HashMap<String, ConfigurationProvider>(Identifier.get(ConfigurationProvider.class));
        reload();
    }

    public static Configuration getInstance() {
        return instance;
    }

    public static String getConfig(String key) {
        return getInstance().get(key);
    }

    private synchronized String get(String key) {
        return configs.get(key);
    }

    public synchronized void config(String key, String value) {
        configs.put(key, value);
    }

    public synchronized void addNew(String name, ConfigurationProvider configurationProvider) {
        configMappings.put(name, configurationProvider);
    }

    public synchronized void reload() {
        List<ConfigurationProvider> list = new ArrayList<ConfigurationProvider>(configMappings.values());
        // Sorting by ascending priority merges higher priorities later, so they win: priority 1
        // giving a=x and priority 5 giving a=y leaves a=y.
        Collections.sort(list, new Comparator<ConfigurationProvider>() {

            @Override
            public int compare(ConfigurationProvider o1, ConfigurationProvider o2) {
                if (o1.getPriority() < o2.getPriority())
                    return -1;
                else if (o1.getPriority() > o2.getPriority())
                    return 1;
                return 0;
            }

        });

        for (ConfigurationProvider configurationProvider : list) {
            // configs is never cleared, so keys a provider drops remain. A value set through
            // config is replaced on reload when any provider supplies the same key.
            configs.putAll(configurationProvider.getConfiguration());
        }
    }
}
