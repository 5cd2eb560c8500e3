package com.taobao.illidan.services.core;

import com.taobao.illidan.core.Future;

/**
 * Extension point to export services to Illidan.
 */
public interface ServiceExporter {

    /**
     * Initializes the bridge.
     *
     * @param discovery the service discovery
     * @param done  the completion handler
     */
    void init(ServiceDiscovery discovery, Future<Void> done);

    /**
     * Called when a record is published.
     */
    void onPublish(Record record);

	void onUpdate(Record record);

	/**
	 * Receives the record id, not the record.
	 */
	void onUnpublish(String id);
    
    void close();
}
