/*
 * Supplies the HTTP module's default settings: bind host, port and injector.
 * HttpServiceExporter.init reads the host and port back through Configuration.getConfig.
 */
package com.taobao.illidan.services.http;

import com.taobao.illidan.common.utils.config.ConfigurationProvider;
import com.taobao.illidan.common.utils.identify.Identifiable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@Identifiable("http")
public class HttpConfigurationProvider implements ConfigurationProvider {

    private Map<String, String> configs = new HashMap<String, String>();

    public HttpConfigurationProvider() {
        configs.put("illidan.http.host", "0.0.0.0");
        // Kept as a string; HttpServiceExporter.init parses it with Integer.valueOf, so a
        // non-numeric value fails there.
        configs.put("illidan.http.port", "18080");
        configs.put("illidan.http.injector", "combined");
    }

    @Override
    public Map<String, String> getConfiguration() {
        // Callers get a read-only view, so they cannot change the defaults through it.
        return Collections.unmodifiableMap(configs);
    }

    @Override
    public int getPriority() {
        return 0;
    }

}
