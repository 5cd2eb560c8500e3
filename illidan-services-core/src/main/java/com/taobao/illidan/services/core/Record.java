package com.taobao.illidan.services.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes one published service: its type, name, status, locations and metadata by key. Equality
 * is identity, so a record stays the same hash key after publish gives it its registration id.
 */
public class Record {

    private String type;

    private Status status;

    private String name;

    /**
     * Null until setLocations is called.
     */
    private Locations locations;

    /**
     * A second setMetadata with the same key replaces the value; getMetadata returns null for a
     * key never set.
     */
    private final Map<String, Metadata> metadata = new HashMap<String, Metadata>();

    private String registration;

    public String getType() {
        return type;
    }

    /**
     * Setters return this so a record can be built in one chained expression.
     */
    public Record setType(String type) {
        this.type = type;
        return this;
    }

    public Record setStatus(Status status) {
        this.status = status;
        return this;
    }

    public String getName() {
        return name;
    }

    public Record setName(String name) {
        this.name = name;
        return this;
    }

    public Locations getLocations() {
        return locations;
    }

    public Record setLocations(Locations locations) {
        this.locations = locations;
        return this;
    }

    public Metadata getMetadata(String key) {
        return metadata.get(key);
    }

    public Record setMetadata(String key, Metadata value) {
        metadata.put(key, value);
        return this;
    }

    /**
     * The id the discovery gave the record when it was published; null before that.
     */
    public String getRegistration() {
        return registration;
    }

    public Record setRegistration(String registration) {
        this.registration = registration;
        return this;
    }
}
