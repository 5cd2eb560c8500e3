/*
 * Coordinates service records. Publish, unpublish and update go to the backend first, and only on
 * success are the kept exporters told of the change before the caller's handler runs. Importers
 * and exporters start when they are registered and are kept only once their future completes, so
 * start has nothing to do and close stops only the kept ones. References handed out by
 * getReference are tracked in bindings until released, either directly or through the service
 * object they cached. Lookups read every record from the backend and filter them in memory,
 * optionally unpublishing the matches.
 */
package com.taobao.illidan.services.core.impl;

import com.taobao.illidan.core.AsyncResult;
import com.taobao.illidan.core.Function;
import com.taobao.illidan.core.Future;
import com.taobao.illidan.core.Handler;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.Refreshable;
import com.taobao.illidan.services.core.ServiceDiscovery;
import com.taobao.illidan.services.core.ServiceDiscoveryBackend;
import com.taobao.illidan.services.core.ServiceDiscoveryOptions;
import com.taobao.illidan.services.core.ServiceExporter;
import com.taobao.illidan.services.core.ServiceImporter;
import com.taobao.illidan.services.core.ServicePublisher;
import com.taobao.illidan.services.core.ServiceReference;
import com.taobao.illidan.services.core.ServiceTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The service discovery: it keeps the records in a backend, tells the registered exporters of each
 * change, and is the publisher its importers publish to.
 */
public class ServiceDiscoveryImpl implements ServiceDiscovery, ServicePublisher {

    private final ServiceDiscoveryOptions options;

    private final ServiceDiscoveryBackend backend;

    /**
     * Copy-on-write sets let the loops below iterate while a completing registration adds a
     * member, without a ConcurrentModificationException.
     */
    private final Set<ServiceImporter> importers = new CopyOnWriteArraySet<ServiceImporter>();

    private final Set<ServiceExporter> exporters = new CopyOnWriteArraySet<ServiceExporter>();

    /**
     * A concurrent key set, so release(ServiceReference) can drop entries while release(Object)
     * iterates over it.
     */
    private final Set<ServiceReference> bindings = ConcurrentHashMap.newKeySet();

    public ServiceDiscoveryImpl(ServiceDiscoveryOptions options, ServiceDiscoveryBackend backend) {
        this.options = options;
        this.backend = backend;
        // The backend is initialised once, here, with the options' backend configuration, before
        // any other call can reach it.
        backend.init(options.getBackendConfiguration());
    }

    @Override
    public ServiceReference getReference(Record record) {
        // The ServiceTypes entry for the record's type builds the reference; each returned
        // reference stays tracked until it is released.
        ServiceReference reference = ServiceTypes.get(record.getType()).get(record);
        bindings.add(reference);
        return reference;
    }

    @Override
    public ServiceDiscovery register(ServiceImporter importer) {
        // A null handler is passed on and then skipped by callHandler.
        return register(importer, null);
    }

    /**
     * Only an importer whose start completes is kept, to be refreshed and closed later.
     */
    @Override
    public ServiceDiscovery register(ServiceImporter importer, Handler<AsyncResult<Void>> resultHandler) {
        // The importer gets this discovery as its publisher, plus a future that keeps the importer
        // once it completes.
        importer.start(this, keepWhenDone(importers, importer, resultHandler));
        return this;
    }

    @Override
    public ServiceDiscovery register(ServiceExporter exporter) {
        return register(exporter, null);
    }

    /**
     * Only an exporter whose init completes hears of later changes.
     */
    @Override
    public ServiceDiscovery register(ServiceExporter exporter, Handler<AsyncResult<Void>> resultHandler) {
        exporter.init(this, keepWhenDone(exporters, exporter, resultHandler));
        return this;
    }

    /**
     * A future that, once completed, adds the member to the set; the handler hears of it either way.
     */
    private static <T> Future<Void> keepWhenDone(final Set<T> members, final T member,
                                                 final Handler<AsyncResult<Void>> resultHandler) {
        Future<Void> done = Future.factory.future();
        done.setHandler(new Handler<AsyncResult<Void>>() {
            @Override
            public void handle(AsyncResult<Void> ar) {
                // A failed start or init leaves the member out of the set, so it is never
                // refreshed, notified or closed later.
                if (ar.succeeded()) {
                    members.add(member);
                }
                callHandler(resultHandler, ar);
            }
        });
        return done;
    }

    /**
     * Importers and exporters start when they are registered, so there is nothing left to start.
     */
    @Override
    public void start() {
    }

    @Override
    public void close() {
        // Importers are closed before exporters, and each set is cleared after its loop, so a
        // second close calls nothing.
        for (ServiceImporter importer : importers) {
            importer.close();
        }
        importers.clear();
        for (ServiceExporter exporter : exporters) {
            exporter.close();
        }
        exporters.clear();
    }

    @Override
    public void publish(Record record) {
        publish(record, null);
    }

    @Override
    public void publish(Record record, final Handler<AsyncResult<Record>> handler) {
        // Exporters and the handler get the record as the backend returned it, carrying whatever
        // id the store gave it.
        backend.store(record, new Handler<AsyncResult<Record>>() {
            @Override
            public void handle(AsyncResult<Record> ar) {
                // A failed store notifies no exporter, but the failure still reaches the handler.
                if (ar.succeeded()) {
                    for (ServiceExporter exporter : exporters) {
                        exporter.onPublish(ar.result());
                    }
                }
                callHandler(handler, ar);
            }
        });
    }

    @Override
    public void unpublish(String id) {
        unpublish(id, null);
    }

    @Override
    public void unpublish(final String id, final Handler<AsyncResult<Void>> handler) {
        backend.remove(id, new Handler<AsyncResult<Record>>() {
            @Override
            public void handle(AsyncResult<Record> ar) {
                if (ar.succeeded()) {
                    for (ServiceExporter exporter : exporters) {
                        // Exporters get only the id; the removed record is not passed on.
                        exporter.onUnpublish(id);
                    }
                }
                (ar.succeeded() ? Future.factory.<Void>succeededFuture() : Future.factory.<Void>failedFuture(ar.cause()))
                        .setHandler(handler);
            }
        });
    }

    @Override
    public void update(final Record record, final Handler<AsyncResult<Record>> resultHandler) {
        backend.update(record, new Handler<AsyncResult<Void>>() {
            @Override
            public void handle(AsyncResult<Void> ar) {
                // On failure no exporter hears of the update, and the handler gets the backend's
                // cause.
                if (ar.failed()) {
                    Future.factory.<Record>failedFuture(ar.cause()).setHandler(resultHandler);
                    return;
                }
                for (ServiceExporter exporter : exporters) {
                    exporter.onUpdate(record);
                }
                // Success hands back the same record object that was passed in.
                Future.factory.succeededFuture(record).setHandler(resultHandler);
            }
        });
    }

    @Override
    public void release(Object service) {
        // Matches by identity against each reference's cached object, so every reference holding
        // that object is released; a reference not yet retrieved caches null and matches only a
        // null service.
        for (ServiceReference reference : bindings) {
            if (service == reference.cached()) {
                release(reference);
            }
        }
    }

    @Override
    public boolean release(ServiceReference reference) {
        // Releases the reference even when it was not tracked; the result tells whether it was.
        boolean bound = bindings.remove(reference);
        reference.release();
        return bound;
    }

    @Override
    public Set<ServiceReference> bindings() {
        // Returns the live set itself, not a copy.
        return bindings;
    }

    /**
     * Refreshes every kept importer that can be refreshed.
     */
    @Override
    public void refresh() {
        for (ServiceImporter importer : importers) {
            if (importer instanceof Refreshable) {
                ((Refreshable) importer).refresh();
            }
        }
    }

    @Override
    public void getRecord(Function<Record, Boolean> filter, Handler<AsyncResult<Record>> resultHandler) {
        getRecord(filter, false, resultHandler);
    }

    /**
     * Completes with the first matching record, or with null when none matches.
     */
    @Override
    public void getRecord(Function<Record, Boolean> filter, final boolean consume,
                          final Handler<AsyncResult<Record>> resultHandler) {
        // Always calls getRecords without consume, so below at most the first match is
        // unpublished, not every match.
        getRecords(filter, false, new Handler<AsyncResult<List<Record>>>() {
            @Override
            public void handle(AsyncResult<List<Record>> ar) {
                if (ar.failed()) {
                    Future.factory.<Record>failedFuture(ar.cause()).setHandler(resultHandler);
                } else {
                    // Takes the first record in the order the backend listed them; an empty list
                    // yields a successful null.
                    Record first = ar.result().isEmpty() ? null : ar.result().get(0);
                    if (consume && null != first) {
                        // Unpublished without waiting, so the handler below may run before the
                        // removal completes, and the caller is not told if the removal fails.
                        unpublish(first.getRegistration());
                    }
                    Future.factory.succeededFuture(first).setHandler(resultHandler);
                }
            }
        });
    }

    @Override
    public void getRecords(Function<Record, Boolean> filter, Handler<AsyncResult<List<Record>>> resultHandler) {
        getRecords(filter, false, resultHandler);
    }

    @Override
    public void getRecords(final Function<Record, Boolean> filter, final boolean consume,
                           final Handler<AsyncResult<List<Record>>> resultHandler) {
        backend.getRecords(new Handler<AsyncResult<List<Record>>>() {
            @Override
            public void handle(AsyncResult<List<Record>> ar) {
                // A backend failure goes straight to the handler as the same failed result.
                if (ar.failed()) {
                    callHandler(resultHandler, ar);
                    return;
                }
                List<Record> matches = new ArrayList<Record>();
                for (Record record : ar.result()) {
                    // Filters each record in memory; a filter that returns null throws on
                    // unboxing.
                    if (filter.apply(record)) {
                        matches.add(record);
                        if (consume) {
                            // Consuming unpublishes each match as soon as it is found, without
                            // waiting, so the list may be handed back before the removals finish.
                            unpublish(record.getRegistration());
                        }
                    }
                }
                Future.factory.succeededFuture(matches).setHandler(resultHandler);
            }
        });
    }

    @Override
    public ServiceDiscoveryOptions options() {
        return options;
    }

    /**
     * Skips a null handler, so callers can leave it out.
     */
    private static <T> void callHandler(Handler<AsyncResult<T>> handler, AsyncResult<T> result) {
        if (null != handler) {
            handler.handle(result);
        }
    }
}
