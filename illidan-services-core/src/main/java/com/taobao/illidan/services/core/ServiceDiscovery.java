/*
 * Declares the service discovery contract: registering importers and exporters, starting and
 * closing, looking up, updating and refreshing records, and turning a record into a
 * ServiceReference that can later be released. Record lookups and updates report through a Handler
 * of AsyncResult rather than a return value. References, bindings and options are returned
 * directly. Filters are Functions from Record to Boolean.
 */
package com.taobao.illidan.services.core;

import com.taobao.illidan.core.AsyncResult;
import com.taobao.illidan.core.Function;
import com.taobao.illidan.core.Handler;

import java.util.List;
import java.util.Set;

/**
 * Service Discovery. the manager of publish services for illidan
 */
public interface ServiceDiscovery {

    ServiceReference getReference(Record record);

    /**
     * register a {@link ServiceImporter}.
     * 
     * @param importer the importer to register
     */
    ServiceDiscovery register(ServiceImporter importer);

    /**
     * Same as the one-argument form, plus a handler that receives a Void AsyncResult for the
     * registration.
     */
    ServiceDiscovery register(ServiceImporter importer, Handler<AsyncResult<Void>> resultHandler);

    ServiceDiscovery register(ServiceExporter exporter);

    ServiceDiscovery register(ServiceExporter exporter, Handler<AsyncResult<Void>> resultHandler);

    void start();

    void close();

    /**
     * Releases the given service.
     * @param service the service
     */
    void release(Object service);

    boolean release(ServiceReference reference);

    Set<ServiceReference> bindings();

    void refresh();

    void getRecord(Function<Record, Boolean> filter, Handler<AsyncResult<Record>> resultHandler);

    void getRecord(Function<Record, Boolean> filter, boolean consume, Handler<AsyncResult<Record>> resultHandler);

    void getRecords(Function<Record, Boolean> filter, Handler<AsyncResult<List<Record>>> resultHandler);

    void getRecords(Function<Record, Boolean> filter, boolean consume,
                           Handler<AsyncResult<List<Record>>> resultHandler);

    void update(Record record, Handler<AsyncResult<Record>> resultHandler);

    ServiceDiscoveryOptions options();
}
