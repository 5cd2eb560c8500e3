/*
 * Supplies two default settings for importing HSF services, enabling the import and selecting the
 * "simple" injector, and reports a priority of zero.
 */
package com.taobao.illidan.services.hsf;

import com.taobao.illidan.common.utils.config.ConfigurationProvider;
import com.taobao.illidan.common.utils.identify.Identifiable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides the default configs for importing HSF services.
 */
@Identifiable("hsf")
@SuppressWarnings("all")
public class HSFConfigurationProvider implements ConfigurationProvider {

    /**
     * Filled only in the constructor and never changed afterwards; callers see it only through a
     * read-only view.
     */
    private Map<String, String> configs = new HashMap<String, String>();

    public HSFConfigurationProvider() {
        configs.put("illidan.hsf.import.enable", "true");
        configs.put("illidan.hsf.injector", "simple");
    }

    @Override
    public Map<String, String> getConfiguration() {
        return Collections.unmodifiableMap(configs);
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
