package com.taobao.illidan.services.core;

import com.taobao.illidan.core.AsyncResult;
import com.taobao.illidan.core.Handler;

 /**
 * Publishes and unpublishes service records.
 *
 */
public interface ServicePublisher {

    /**
     * Publishes a record in the discovery infrastructure (service discovery).
     *
     * @param record the record to publish
     */
    void publish(Record record);


    /**
     * Asynchronously publishes a record in the discovery infrastructure (service discovery).
     *
     * @param record  the record to publish
     * @param handler the completion handler receiving the record with the registration id or the
     *                exception.
     */
    void publish(Record record, Handler<AsyncResult<Record>> handler);

    /**
     * Unpublish the given record.
     *
     * @param id the id used to identify the service in the service discovery
     */
    void unpublish(String id);

    /**
     * Asynchronously unpublish the given record.
     *
     * @param id      the id used to identify the service in the service discovery
     * @param handler the completion handler receiving the unpublication result (success or failure)
     */
    void unpublish(String id, Handler<AsyncResult<Void>> handler);
}
