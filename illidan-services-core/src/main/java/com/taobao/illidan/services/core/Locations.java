package com.taobao.illidan.services.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The locations (method names) of a service, each with the names of its parameter types.
 */
public class Locations {

    /**
     * Insertion order is kept; putting an existing location replaces its parameter type names.
     */
    private final Map<String, String[]> locations = new LinkedHashMap<String, String[]>();

    public void put(String location, String[] parameterTypeNames) {
        locations.put(location, parameterTypeNames);
    }

    /**
     * Returns null for an unknown location.
     */
    public String[] getLocation(String location) {
        return locations.get(location);
    }

    /**
     * Returns the live map, so changes through it change these locations.
     */
    public Map<String, String[]> getLocations() {
        return locations;
    }
}
