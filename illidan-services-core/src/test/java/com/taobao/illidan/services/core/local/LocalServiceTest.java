/*
 * Checks the local registry path. Objects, classes or packages go into the singleton registry, the
 * local importer publishes one record per service, and a reference yields an Invokable that calls
 * methods by name. The registry is shared across tests, so each test starts from a refresh, which
 * empties it. The last test pins down which classes a ServiceClassInfoAcceptor lets through.
 */
package com.taobao.illidan.services.core.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taobao.illidan.common.utils.identify.Identifier;
import com.taobao.illidan.services.core.Invokable;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.ServiceDiscovery;
import com.taobao.illidan.services.core.ServiceImporter;
import com.taobao.illidan.services.core.impl.ServiceDiscoveryFactory;
import com.taobao.illidan.services.core.local.sample.Calculator;
import com.taobao.illidan.services.core.local.sample.Echo;
import com.taobao.illidan.services.core.local.sample.Named;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class LocalServiceTest {

    private final LocalServiceRegistry registry = LocalServiceRegistry.getInstance();

    @Before
    public void emptyRegistry() {
        registry.refresh();
    }

    @Test
    public void localServiceIsPublishedAndCalled() throws Exception {
        registry.objects(new Calculator());
        ServiceDiscovery discovery = ServiceDiscoveryFactory.create();
        // Registers the importer found under the id local, which publishes whatever the registry
        // holds.
        discovery.register(Identifier.get("local", ServiceImporter.class));
        final List<Record> records = new ArrayList<Record>();
        discovery.getRecords(r -> true, ar -> records.addAll(ar.result()));

        assertEquals(1, records.size());
        Record record = records.get(0);
        assertEquals(Calculator.class.getName(), record.getName());
        assertEquals("local", record.getType());
        // Each location is keyed by method name and lists its parameter type names; methods from
        // Object, such as hashCode, are left out.
        assertArrayEquals(new String[] { "int", "int" }, record.getLocations().getLocation("add"));
        assertFalse(record.getLocations().getLocations().containsKey("hashCode"));

        Invokable invokable = (Invokable) discovery.getReference(record).get();
        // The call resolves add with arguments 2 and 3 and returns 5, boxed.
        assertEquals(5, invokable.call("add", 2, 3));
        try {
            // No method named subtract exists, so IllegalArgumentException is expected; reaching
            // the next line fails the test.
            invokable.call("subtract", 2, 3);
            throw new AssertionError("an unknown location was called");
        } catch (IllegalArgumentException expected) {
        }
        discovery.close();
        // Closing discovery is expected to empty the shared registry.
        assertTrue(registry.services().isEmpty());
    }

    @Test
    public void overloadsAreChosenByTheirArguments() throws Exception {
        registry.objects(new Echo());
        ServiceDiscovery discovery = ServiceDiscoveryFactory.create();
        discovery.register(Identifier.get("local", ServiceImporter.class));
        final List<Record> records = new ArrayList<Record>();
        discovery.getRecords(r -> true, ar -> records.addAll(ar.result()));
        Invokable invokable = (Invokable) discovery.getReference(records.get(0)).get();
        assertEquals("hi", invokable.call("echo", "hi"));
        // Two arguments select echo(int, String), which repeats hi twice; a single string selects
        // echo(String).
        assertEquals("hihi", invokable.call("echo", 2, "hi"));
        discovery.close();
    }

    @Test
    public void classesAndPackagesAreInstantiated() {
        // Named is an interface, so only Echo ends up instantiated.
        registry.classes(Echo.class, Named.class);
        assertEquals(Collections.singleton(Echo.class), classesOf(registry.services()));
        registry.refresh();
        // Scanning the sample package yields Echo and Calculator only: Named is an interface,
        // Template is abstract and Point has no no-argument constructor.
        registry.packages(Echo.class.getPackage().getName());
        assertEquals(new HashSet<Class<?>>(Arrays.<Class<?>>asList(Echo.class, Calculator.class)),
                classesOf(registry.services()));
    }

    /**
     * Reduces service instances to their classes, so sets compare by type rather than identity.
     */
    private static Set<Class<?>> classesOf(Set<Object> services) {
        Set<Class<?>> classes = new HashSet<Class<?>>();
        for (Object service : services) {
            classes.add(service.getClass());
        }
        return classes;
    }

    @Test
    public void acceptorRules() {
        Calculator calculator = new Calculator();
        // With no packages and no types, any object is accepted.
        assertTrue(new ServiceClassInfoAcceptor(null, null).accept(calculator));
        // Calculator implements Named and Echo carries Deprecated; each is accepted with an empty
        // package list.
        assertTrue(acceptor(Collections.<String>emptyList(), Named.class).accept(calculator));
        assertTrue(acceptor(Collections.<String>emptyList(), Deprecated.class).accept(new Echo()));
        // Calculator's package starts with the listed name, so it is accepted though String is not
        // its type; with an unrelated package it is rejected.
        assertTrue(acceptor(Collections.singletonList("com.taobao.illidan.services.core.local"), String.class)
                .accept(calculator));
        assertFalse(acceptor(Collections.singletonList("com.other"), String.class).accept(calculator));
    }

    private static ServiceClassInfoAcceptor acceptor(List<String> packages, Class<?> clazz) {
        return new ServiceClassInfoAcceptor(packages, Collections.<Class<?>>singletonList(clazz));
    }
}
