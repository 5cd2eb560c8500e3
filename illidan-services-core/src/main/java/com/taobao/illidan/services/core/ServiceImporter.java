package com.taobao.illidan.services.core;

import com.taobao.illidan.core.Future;

 /**
 * Extension point to connect service discovery with external import services.
 *
 */
public interface ServiceImporter {

    /**
     * Starts the bridge.
     *
     * A bridge can create records and publish them by calling {@link ServicePublisher#publish(Record)}.
     * @param publisher the discovery to which the imported service are published
     * @param done      the completion handler
     */
    void start(ServicePublisher publisher, Future<Void> done);

    /**
     * Stops the importer started by start.
     */
    void close();
}
