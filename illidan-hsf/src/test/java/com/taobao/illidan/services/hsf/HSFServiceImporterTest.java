/*
 * Tests the HSF importer against providers published into the HSF application model. Each test
 * builds a discovery whose exporter records published records, registers an importer, and checks
 * the record names (interface:version), locations and calls made through the returned invokable.
 * The application model persists across tests, so each test uses its own version numbers.
 */
package com.taobao.illidan.services.hsf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.hsf.model.ApplicationModel;
import com.taobao.hsf.model.ProviderServiceModel;
import com.taobao.illidan.common.utils.config.Configuration;
import com.taobao.illidan.common.utils.identify.Identifier;
import com.taobao.illidan.services.core.Locations;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.ServiceAcceptor;
import com.taobao.illidan.services.core.ServiceDiscovery;
import com.taobao.illidan.services.core.ServiceImporter;
import com.taobao.illidan.services.core.impl.ServiceDiscoveryFactory;
import com.taobao.illidan.services.core.impl.ServiceExporterAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class HSFServiceImporterTest {

    /**
     * With times 2 and name ann it returns "hi ann hi ann"; with times 0 it returns an empty
     * string.
     */
    public static class GreetingImpl implements Greeting {
        @Override
        public String greet(String name, int times) {
            return String.join(" ", Collections.nCopies(times, "hi " + name));
        }
    }

    /**
     * An instance field, so each test method starts with an empty list, since JUnit 4 makes a
     * fresh instance per test.
     */
    private final List<Record> published = new ArrayList<Record>();

    private ServiceDiscovery discoveryRecordingPublishes() {
        ServiceDiscovery discovery = ServiceDiscoveryFactory.create();
        discovery.register(new ServiceExporterAdapter() {
            @Override
            public void onPublish(Record record) {
                published.add(record);
            }
        });
        return discovery;
    }

    private List<String> publishedNames() {
        List<String> names = new ArrayList<String>();
        for (Record record : published) {
            names.add(record.getName());
        }
        return names;
    }

    @Test
    public void importedProviderIsCalledThroughTheConsumerBean() throws Exception {
        // The provider is published before the importer is registered, so it is imported when the
        // importer starts.
        ApplicationModel.instance().publish(new ProviderServiceModel(Greeting.class, "1.0.0", new GreetingImpl()));
        ServiceDiscovery discovery = discoveryRecordingPublishes();
        discovery.register(Identifier.get("hsf", ServiceImporter.class));

        Record record = published.get(publishedNames().indexOf(Greeting.class.getName() + ":1.0.0"));
        assertEquals("hsf", record.getType());
        // Locations map each method name to its parameter type names, with primitives named as
        // such, e.g. "int".
        assertArrayEquals(new String[] { "java.lang.String", "int" }, record.getLocations().getLocation("greet"));
        HSFInvokable invokable = (HSFInvokable) discovery.getReference(record).get();
        assertEquals("hi ann hi ann", invokable.call("greet", "ann", 2));
        assertTrue(invokable.getServiceObject() instanceof Greeting);

        // This provider is published after start, so only discovery.refresh() brings version 4.0.0
        // in; its lambda ignores times.
        ApplicationModel.instance().publish(new ProviderServiceModel(Greeting.class, "4.0.0",
                (Greeting) (name, times) -> "bye " + name));
        discovery.refresh();
        record = published.get(publishedNames().indexOf(Greeting.class.getName() + ":4.0.0"));
        assertEquals("bye ann", ((HSFInvokable) discovery.getReference(record).get()).call("greet", "ann", 2));
    }

    @Test
    public void refreshImportsNewProvidersOnce() {
        ServiceDiscovery discovery = discoveryRecordingPublishes();
        HSFServiceImporter importer = new HSFServiceImporter();
        try {
            // refresh is rejected until the importer has been started by registration.
            importer.refresh();
            throw new AssertionError("refreshed before start");
        } catch (IllegalStateException expected) {
        }
        discovery.register(importer);
        String counter = Counter.class.getName() + ":2.0.0";
        // Counter 2.0.0 is absent before its provider is published; no other test publishes it.
        assertEquals(-1, publishedNames().indexOf(counter));
        ApplicationModel.instance().publish(new ProviderServiceModel(Counter.class, "2.0.0", (Counter) () -> 1L));
        // Two refreshes in a row must publish the record only once, so refresh imports only
        // providers not seen before.
        discovery.refresh();
        discovery.refresh();
        assertEquals(1, Collections.frequency(publishedNames(), counter));
    }

    @Test
    public void disabledImportDoesNotStart() {
        // With import disabled, registration neither calls the start handler nor publishes
        // anything.
        Configuration.getInstance().config("illidan.hsf.import.enable", "false");
        try {
            final List<Object> started = new ArrayList<Object>();
            HSFServiceImporter importer = new HSFServiceImporter();
            discoveryRecordingPublishes().register(importer, started::add);
            assertTrue(started.isEmpty() && published.isEmpty());
        } finally {
            // Configuration is process-wide, so the flag is restored for the tests that run after
            // this one.
            Configuration.getInstance().config("illidan.hsf.import.enable", "true");
        }
    }

    @Test
    public void everyAcceptorMustAccept() {
        ApplicationModel.instance().publish(new ProviderServiceModel(Greeting.class, "3.0.0", new GreetingImpl()));
        String greeting = Greeting.class.getName() + ":3.0.0";
        ServiceAcceptor all = service -> true;
        // The first importer gets all and noGreeting, so noGreeting rejects GreetingImpl and 3.0.0
        // is not imported. The second gets all twice and imports it, so a count of 1 shows that
        // every acceptor must accept.
        ServiceAcceptor noGreeting = service -> !(service instanceof Greeting);
        for (List<ServiceAcceptor> acceptors : Arrays.asList(Arrays.asList(all, noGreeting), Arrays.asList(all, all))) {
            HSFServiceImporter importer = new HSFServiceImporter();
            importer.setServiceAcceptors(acceptors);
            discoveryRecordingPublishes().register(importer);
        }
        assertEquals(1, Collections.frequency(publishedNames(), greeting));
    }

    @Test
    public void simpleInjectorFillsHsfMetadataAndNeedsAnInterface() {
        Record record = new Record();
        // Injecting from an implementation class fills the "hsf" metadata, with group "HSF".
        new SimpleHSFInfoInjector().injectServiceInfo(record, GreetingImpl.class);
        HSFMetadata metadata = (HSFMetadata) record.getMetadata("hsf");
        assertEquals("HSF", metadata.getGroup());
        try {
            new SimpleHSFInfoInjector().injectServiceInfo(new Record(), Object.class);
            throw new AssertionError("injected without an interface");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void callWithoutProviderNamesInterfaceVersionAndGroup() throws Exception {
        Locations locations = new Locations();
        locations.put("toString", new String[0]);
        HSFMetadata metadata = new HSFMetadata();
        metadata.setGroup("G1");
        // A hand-built record with no provider behind it: the name splits at ':' into interface
        // and version, and the group comes from the metadata, as the expected error message shows.
        Record record = new Record().setType("hsf").setName(Serializable.class.getName() + ":9.9.9")
                .setLocations(locations).setMetadata("hsf", metadata);
        try {
            ((HSFInvokable) ServiceDiscoveryFactory.create().getReference(record).get()).call("toString");
            throw new AssertionError("called without a provider");
        } catch (IllegalStateException e) {
            assertEquals("get invoker failed: interfaceName is java.io.Serializable, version is 9.9.9, group is G1",
                    e.getMessage());
        }
    }
}
