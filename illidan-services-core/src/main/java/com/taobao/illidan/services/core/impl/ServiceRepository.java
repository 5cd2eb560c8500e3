package com.taobao.illidan.services.core.impl;

import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.ServiceReference;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The process-wide references of records, one per record.
 */
public class ServiceRepository {

    private static final ServiceRepository instance = new ServiceRepository();

    /**
     * Keyed by Record, so lookups depend on its equals and hashCode.
     */
    private final ConcurrentMap<Record, ServiceReference> references = new ConcurrentHashMap<Record, ServiceReference>();

    public static ServiceRepository getInstance() {
        return instance;
    }

    public ServiceReference get(Record record) {
        // Null when no reference was added for the record.
        return references.get(record);
    }

    /**
     * Returns the reference already kept for the record, or null when this one was stored.
     */
    public ServiceReference add(Record record, ServiceReference reference) {
        // When this returns a reference, callers should use it so that each record keeps a single
        // reference.
        return references.putIfAbsent(record, reference);
    }
}
