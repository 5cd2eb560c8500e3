package com.taobao.illidan.services.http;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process-wide table of mapped routes: for each HTTP method and path, its produce type and
 * what serves it.
 */
public class HttpMappingManager {

    private static final HttpMappingManager instance = new HttpMappingManager();

    /**
     * Keys are the method and path joined by one space, for example "POST /orders".
     */
    private final Map<String, Map<String, Object>> mappings = new ConcurrentHashMap<String, Map<String, Object>>();

    public static HttpMappingManager getInstance() {
        return instance;
    }

    /**
     * Keeps the route's entry under "METHOD path", replacing an earlier one.
     */
    public void add(String path, String httpMethod, String produceType, Map<String, Object> info) {
        // The entry is a copy of info, so later changes to the caller's map don't reach the table.
        // A "produceType" key in info is overwritten.
        Map<String, Object> entry = new HashMap<String, Object>(info);
        entry.put("produceType", produceType);
        mappings.put(httpMethod + " " + path, entry);
    }
}
