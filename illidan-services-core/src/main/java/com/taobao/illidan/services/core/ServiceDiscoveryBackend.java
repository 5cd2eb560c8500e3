/*
 * Declares the storage bridge behind discovery. init receives a JsonObject configuration. Records
 * are stored, updated, listed, fetched by uuid, or removed by record or uuid. Each operation
 * reports through a Handler of AsyncResult. Store and remove hand back a Record, while update
 * completes with Void.
 */
package com.taobao.illidan.services.core;

import com.taobao.illidan.common.utils.json.JsonObject;
import com.taobao.illidan.core.AsyncResult;
import com.taobao.illidan.core.Handler;

import java.util.List;

/**
 * A bridge between the service discovery instance and the registry containing the records.
 *
 */
public interface ServiceDiscoveryBackend {

    void init(JsonObject configuration);

    void store(Record record, Handler<AsyncResult<Record>> resultHandler);

    void remove(Record record, Handler<AsyncResult<Record>> resultHandler);

    void remove(String uuid, Handler<AsyncResult<Record>> resultHandler);

    void update(Record record, Handler<AsyncResult<Void>> resultHandler);

    void getRecords(Handler<AsyncResult<List<Record>>> resultHandler);

    void getRecord(String uuid, Handler<AsyncResult<Record>> resultHandler);

}
