/*
 * Drives a discovery instance end to end with test importers and an exporter that share one events
 * list. The first test gathers results from callbacks into lists, then compares the events, joined
 * with commas, against the exact expected order. The second test layers system properties into
 * configuration and checks which keys survive.
 */
package com.taobao.illidan.services.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taobao.illidan.common.utils.config.Configuration;
import com.taobao.illidan.core.AsyncResult;
import com.taobao.illidan.core.Future;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.Refreshable;
import com.taobao.illidan.services.core.ServiceDiscovery;
import com.taobao.illidan.services.core.ServiceImporter;
import com.taobao.illidan.services.core.ServicePublisher;
import com.taobao.illidan.services.core.ServiceReference;
import com.taobao.illidan.services.core.config.SystemPropertiesConfigurationProvider;
import com.taobao.illidan.services.core.local.LocalServiceRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ServiceDiscoveryTest {

    /**
     * Each callback appends one line of text, so the final assertion checks both which callbacks
     * ran and in what order.
     */
    private final List<String> events = new ArrayList<String>();

    /**
     * Records publish, update, unpublish and close as text, naming the record or the id passed in.
     */
    private class RecordingExporter extends ServiceExporterAdapter {
        @Override
        public void onPublish(Record record) {
            events.add("publish " + record.getName());
        }

        @Override
        public void onUpdate(Record record) {
            events.add("update " + record.getName());
        }

        @Override
        public void onUnpublish(String id) {
            events.add("unpublish " + id);
        }

        @Override
        public void close() {
            events.add("close exporter");
        }
    }

    /**
     * Publishes one local record under its name on start; complete decides whether done is ever
     * completed, so one importer can be left unfinished.
     */
    private class RefreshableImporter implements ServiceImporter, Refreshable {
        private final String name;
        private final boolean complete;

        RefreshableImporter(String name, boolean complete) {
            this.name = name;
            this.complete = complete;
        }

        @Override
        public void start(ServicePublisher publisher, Future<Void> done) {
            publisher.publish(new Record().setType("local").setName(name));
            if (complete) {
                done.complete();
            }
        }

        @Override
        public void refresh() {
            events.add("refresh " + name);
        }

        @Override
        public void close() {
            events.add("close " + name);
        }
    }

    @Test
    public void recordsReachTheExportersAndAreFoundConsumedAndReleased() {
        ServiceDiscovery discovery = ServiceDiscoveryFactory.create();
        final List<AsyncResult<Void>> registered = new ArrayList<AsyncResult<Void>>();
        discovery.register(new RecordingExporter(), registered::add);
        discovery.register(new RefreshableImporter("a", true), registered::add);
        discovery.register(new RefreshableImporter("b", false), registered::add);
        // There are three registrations but only two callbacks, because importer b never completes
        // done and so its result is expected never to arrive.
        assertEquals(2, registered.size());
        assertTrue(registered.get(0).succeeded() && registered.get(1).succeeded());

        final List<Record> found = new ArrayList<Record>();
        discovery.getRecords(r -> r.getName().equals("b"), ar -> found.addAll(ar.result()));
        assertEquals(1, found.size());
        Record b = found.get(0);
        // The record comes back carrying the registration id that unpublish needs later.
        assertNotNull(b.getRegistration());

        discovery.update(b.setName("b2"), ar -> found.add(ar.result()));
        // The update callback is expected to hand back the same record object that was renamed to
        // b2.
        assertSame(b, found.get(1));
        ((ServicePublisher) discovery).publish(new Record().setType("local").setName("a"));
        // Publishes a record named a straight through the ServicePublisher view of discovery, then
        // fetches one through getRecord.
        discovery.getRecord(r -> r.getName().equals("a"), true, ar -> found.add(ar.result()));
        Record a = found.get(2);
        discovery.getRecords(r -> r.getName().equals("a"), ar -> found.addAll(ar.result()));
        // found held b twice and a, so a size of four means one record named a comes back, and it
        // must not be the same object as a.
        assertEquals(4, found.size());
        assertNotSame(a, found.get(3));
        final List<AsyncResult<Void>> unpublished = new ArrayList<AsyncResult<Void>>();
        ((ServicePublisher) discovery).unpublish(b.getRegistration(), unpublished::add);
        ((ServicePublisher) discovery).unpublish(b.getRegistration(), unpublished::add);
        // Unpublishing one registration twice: the first call succeeds, the second fails, and the
        // exporter sees one unpublish only.
        assertTrue(unpublished.get(0).succeeded());
        assertTrue(unpublished.get(1).failed());

        Object service = new Object();
        // Binds record a to a plain object in the local registry so getReference can resolve it.
        LocalServiceRegistry.getInstance().objects(service).register(a, service);
        ServiceReference reference = discovery.getReference(a);
        // References are kept per record, so asking twice gives the same one.
        assertSame(reference, discovery.getReference(a));
        Object invokable = reference.get();
        assertTrue(discovery.bindings().contains(reference));
        // Releasing the object from get drops the binding and clears the cached value, yet the
        // reference stays known for record a.
        discovery.release(invokable);
        assertTrue(discovery.bindings().isEmpty());
        assertNull(reference.cached());
        assertSame(reference, discovery.getReference(a));
        // Releasing the reference itself returns true once, then false since it is no longer held.
        assertTrue(discovery.release(reference));
        assertFalse(discovery.release(reference));

        // Refresh runs before and after close; the expected events hold one refresh of a and
        // nothing at all for b, which never completed.
        discovery.refresh();
        discovery.close();
        discovery.refresh();
        assertEquals(String.join(",", "publish a", "publish b", "update b2", "publish a", "unpublish " + a.getRegistration(),
                "unpublish " + b.getRegistration(), "refresh a", "close a", "close exporter"), String.join(",", events));
    }

    @Test
    public void systemPropertiesOverrideTheFileAndOnlyIllidanKeysAreKept() {
        System.setProperty("illidan.test.both", "from-system");
        System.setProperty("other.test.system", "ignored");
        // Adds system properties as a further source and reloads, so illidan.test.both takes the
        // system value over the file value.
        Configuration.getInstance().addNew("SystemProperties", new SystemPropertiesConfigurationProvider());
        Configuration.getInstance().reload();
        assertEquals("from-file", Configuration.getConfig("illidan.test.file"));
        assertEquals("from-system", Configuration.getConfig("illidan.test.both"));
        // Keys without the illidan prefix are expected absent, including one set as a system
        // property above.
        assertNull(Configuration.getConfig("other.test.key"));
        assertNull(Configuration.getConfig("other.test.system"));
    }
}
