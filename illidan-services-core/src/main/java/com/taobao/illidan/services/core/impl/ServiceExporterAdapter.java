/*
 * A no-op exporter: init completes its future at once, so registering it with the discovery keeps
 * it, and its publish, update, unpublish and close callbacks ignore what they are given.
 */
package com.taobao.illidan.services.core.impl;

import com.taobao.illidan.core.Future;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.ServiceDiscovery;
import com.taobao.illidan.services.core.ServiceExporter;

/**
 * A ServiceExporter that does nothing; its init completes at once.
 */
public class ServiceExporterAdapter implements ServiceExporter {

    @Override
    public void init(ServiceDiscovery discovery, Future<Void> done) {
        done.complete();
    }

    @Override
    public void onPublish(Record record) {
    }

    @Override
    public void onUpdate(Record record) {
    }

    @Override
    public void onUnpublish(String id) {
    }

    @Override
    public void close() {
    }
}
