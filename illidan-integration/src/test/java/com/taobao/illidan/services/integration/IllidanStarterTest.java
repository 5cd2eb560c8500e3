/*
 * Integration tests that start IllidanStarter on a free loopback port, publish sample services
 * from instances, classes or packages, and call them over HTTP with the JDK client. Each test
 * stops the starter in finally, so a failing check still releases the port, and several tests then
 * assert that the port is free.
 */
package com.taobao.illidan.services.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.illidan.services.core.local.LocalServiceRegistry;

import com.taobao.illidan.services.integration.other.Outsider;
import com.taobao.illidan.services.integration.sample.Adder;
import com.taobao.illidan.services.integration.sample.Enabled;
import com.taobao.illidan.services.integration.sample.Hello;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Set;

import org.junit.Test;

public class IllidanStarterTest {

    /**
     * A JSON-RPC 2.0 call of add with params 5 and 3; the expected result is 8.
     */
    private static final String ADD = "{\"jsonrpc\":\"2.0\",\"method\":\"add\",\"params\":[5,3],\"id\":1}";

    /**
     * JUnit creates a new instance for each test method, so each test picks its own port.
     */
    private final int port = freePort();

    static int freePort() {
        // Port 0 lets the OS pick a free port; the socket closes before the number is returned, so
        // the port is only likely to stay free until the starter binds it.
        try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static HttpResponse<String> send(int port, String path, String body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path));
        // A null body leaves the builder's default GET; any body makes the request a POST.
        if (null != body) {
            request.POST(HttpRequest.BodyPublishers.ofString(body));
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Throws when the port is still taken.
     */
    static void assertFree(int port) throws Exception {
        // Binding the same loopback address fails while the port is still held.
        new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")).close();
    }

    private IllidanStarter onThisPort(IllidanStarter starter) {
        return starter.option("illidan.http.host", "127.0.0.1").option("illidan.http.port", String.valueOf(port));
    }

    @Test
    public void startedServicesAnswerAndStopFreesThePort() throws Exception {
        IllidanStarter starter = onThisPort(IllidanStarter.create()).instances(new Adder()).classes(Hello.class)
                .fromPojo().toHttp();
        starter.start();
        try {
            // The expected string fixes the key order as id, jsonrpc, result.
            assertEquals("{\"id\":1,\"jsonrpc\":\"2.0\",\"result\":8}", send(port, "/" + Adder.class.getName(), ADD).body());
            assertEquals("hello ann", send(port, "/hello/ann", null).body());
        } finally {
            starter.stop();
        }
        assertFree(port);
    }

    @Test
    public void createWithPublishesOnlyWhatTheAnnotationAccepts() throws Exception {
        IllidanStarter starter = onThisPort(IllidanStarter.createWith(Enabled.class)).instances(new Outsider())
                .packages(Adder.class.getPackage().getName(), Outsider.class.getPackage().getName()).fromPojo();
        starter.start();
        try {
            assertEquals(200, send(port, "/" + Adder.class.getName(), ADD).statusCode());
            // Outsider is given both as an instance and through its package, yet Enabled names
            // only the sample package, and the 404 shows that Outsider was not published.
            assertEquals(404, send(port, "/" + Outsider.class.getName(), ADD).statusCode());
        } finally {
            starter.stop();
        }
        try {
            // Adder lacks @IllidanServiceEnable, so createWith must reject it.
            IllidanStarter.createWith(Adder.class);
            throw new AssertionError("a class without @IllidanServiceEnable was taken");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void classFiltersAloneScreenInstances() {
        // No package filters and one class filter: of the two instances, only Adder should reach
        // the registry.
        IllidanStarter starter = IllidanStarter.createWithFilters(new String[0], new Class<?>[] { Adder.class })
                .instances(new Adder(), new Outsider()).fromPojo();
        starter.start();
        try {
            Set<Object> services = LocalServiceRegistry.getInstance().services();
            assertEquals(1, services.size());
            assertTrue(services.iterator().next() instanceof Adder);
        } finally {
            starter.stop();
        }
    }

    @Test
    public void aFailedStartFreesThePortForTheNextStart() throws Exception {
        IllidanStarter starter = onThisPort(IllidanStarter.create()).option("illidan.http.injector", "nope")
                .instances(new Adder()).fromPojo().toHttp();
        try {
            starter.start();
            throw new AssertionError("an unknown injector was taken");
        } catch (IllegalArgumentException expected) {
        } finally {
            // Reset in finally so the second start gets an injector it accepts.
            starter.option("illidan.http.injector", "combined");
        }
        // The rejected start must not leave the port bound, or the second start could not bind it.
        assertFree(port);
        starter.start();
        try {
            assertEquals("{\"id\":1,\"jsonrpc\":\"2.0\",\"result\":8}", send(port, "/" + Adder.class.getName(), ADD).body());
        } finally {
            starter.stop();
        }
        assertFree(port);
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownExporterFailsTheStart() {
        IllidanStarter.create().instances(new Adder()).to("nope").start();
    }
}
