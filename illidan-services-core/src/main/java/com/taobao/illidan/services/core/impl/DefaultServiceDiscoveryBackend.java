/*
 * Keeps published records in an in-memory async map keyed by a random UUID registration id, and
 * answers the discovery's store, remove, update and lookup calls through handlers. Store assigns
 * the id, so update and remove find a record only by the id it was given there.
 */
package com.taobao.illidan.services.core.impl;

import com.taobao.illidan.common.utils.json.JsonObject;
import com.taobao.illidan.core.AsyncResult;
import com.taobao.illidan.core.Future;
import com.taobao.illidan.core.Handler;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.ServiceDiscoveryBackend;

import java.util.List;
import java.util.UUID;

/**
 * Keeps the records in memory, by registration id.
 */
public class DefaultServiceDiscoveryBackend implements ServiceDiscoveryBackend {

    private final AsyncMap<String, Record> registry = new AsyncMap<String, Record>();

    /**
     * An in-memory backend needs no configuration.
     */
    @Override
    public void init(JsonObject configuration) {
    }

    /**
     * Gives the record a new registration id and keeps it under that id.
     */
    @Override
    public void store(Record record, Handler<AsyncResult<Record>> resultHandler) {
        // Overwrites any earlier id, so storing the same record twice leaves it kept under two
        // ids.
        record.setRegistration(UUID.randomUUID().toString());
        // The put gets no handler, and store reports success at once without waiting for it.
        registry.put(record.getRegistration(), record, null);
        Future.factory.succeededFuture(record).setHandler(resultHandler);
    }

    @Override
    public void remove(Record record, Handler<AsyncResult<Record>> resultHandler) {
        remove(record.getRegistration(), resultHandler);
    }

    /**
     * Fails when no record is kept under the id.
     */
    @Override
    public void remove(final String uuid, final Handler<AsyncResult<Record>> resultHandler) {
        registry.remove(uuid, new Handler<AsyncResult<Record>>() {
            @Override
            public void handle(AsyncResult<Record> ar) {
                // A null result is taken to mean no record is kept under the id, and it becomes a
                // failure that names the id.
                Future<Record> removed = null == ar.result() ? Future.factory.<Record>failedFuture(
                        "Record '" + uuid + "' not found") : Future.factory.succeededFuture(ar.result());
                removed.setHandler(resultHandler);
            }
        });
    }

    @Override
    public void update(Record record, Handler<AsyncResult<Void>> resultHandler) {
        // Puts the record under its current registration id, replacing whatever was kept there.
        registry.put(record.getRegistration(), record, resultHandler);
    }

    @Override
    public void getRecords(Handler<AsyncResult<List<Record>>> resultHandler) {
        registry.values(resultHandler);
    }

    @Override
    public void getRecord(String uuid, Handler<AsyncResult<Record>> resultHandler) {
        registry.get(uuid, resultHandler);
    }
}
