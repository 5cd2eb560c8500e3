/*
 * An end-to-end test of the HTTP exporter on a free local port. It serves sample objects through
 * the local importer and calls them over real HTTP as JSON-RPC, JAX-RS-style and Spring-style
 * routes. Other tests cover error statuses and the interrupt and ping extensions. A counting
 * importer records how often discovery refreshes.
 */
package com.taobao.illidan.services.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.illidan.common.utils.config.Configuration;
import com.taobao.illidan.common.utils.identify.Identifier;
import com.taobao.illidan.common.utils.json.JsonObject;
import com.taobao.illidan.core.Future;
import com.taobao.illidan.services.core.Refreshable;
import com.taobao.illidan.services.core.ServiceAdditionInfoInjector;
import com.taobao.illidan.services.core.ServiceAdditionInfoInjectorAware;
import com.taobao.illidan.services.core.ServiceDiscovery;
import com.taobao.illidan.services.core.ServiceExporter;
import com.taobao.illidan.services.core.ServiceImporter;
import com.taobao.illidan.services.core.ServicePublisher;
import com.taobao.illidan.services.core.impl.ServiceDiscoveryFactory;
import com.taobao.illidan.services.core.local.LocalServiceRegistry;
import com.taobao.illidan.services.http.sample.Calculator;
import com.taobao.illidan.services.http.sample.Greeter;
import com.taobao.illidan.services.http.sample.JaxrsResource;
import com.taobao.illidan.services.http.sample.SpringResource;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpServiceExporterTest {

    /**
     * Counts refresh calls on the counting importer, which shows how many times an unmatched path
     * triggers a discovery refresh.
     */
    private static final AtomicInteger refreshes = new AtomicInteger();

    private static final HttpClient client = HttpClient.newHttpClient();

    private static ServiceDiscovery discovery;

    private static String base;

    private static class CountingImporter implements ServiceImporter, Refreshable {
        @Override
        public void start(ServicePublisher publisher, Future<Void> done) {
            done.complete();
        }

        @Override
        public void refresh() {
            refreshes.incrementAndGet();
        }

        @Override
        public void close() {
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        int port;
        // Binding port 0 gets a free port from the OS, and closing the socket releases it for the
        // exporter to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        base = "http://127.0.0.1:" + port;
        Configuration.getInstance().config("illidan.http.host", "127.0.0.1");
        Configuration.getInstance().config("illidan.http.port", String.valueOf(port));
        // Enables the interrupt and ping extensions that enabledExtendersOnly exercises.
        Configuration.getInstance().config("illidan.http.extension.interrupt.enable", "true");
        Configuration.getInstance().config("illidan.http.extension.ping.enable", "true");

        discovery = ServiceDiscoveryFactory.create();
        discovery.register(Identifier.get("http", ServiceExporter.class));
        discovery.register(new CountingImporter());
        ServiceImporter local = Identifier.get("local", ServiceImporter.class);
        ((ServiceAdditionInfoInjectorAware) local).setServiceAdditionInfoInjectors(
                Collections.singletonList(Identifier.get("http:combined", ServiceAdditionInfoInjector.class)));
        // The sample objects are put into the registry before the local importer is registered,
        // and the importer was given the combined injector so the records carry HTTP route
        // information.
        LocalServiceRegistry.getInstance().objects(new Calculator(), new Greeter(), new JaxrsResource(),
                new SpringResource());
        discovery.register(local);
    }

    @AfterClass
    public static void stop() {
        discovery.close();
    }

    static HttpResponse<String> send(String method, String path, String body, String... headers) throws Exception {
        // A null body is sent as no body; headers are given as name/value pairs in order.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path)).method(method,
                null == body ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (headers.length > 0) {
            request.headers(headers);
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static void assertAnswer(int status, String body, String contentType, HttpResponse<String> response) {
        // The body is used as the failure message, so a wrong status shows what the server
        // answered.
        assertEquals(response.body(), status, response.statusCode());
        assertEquals(body, response.body());
        if (null != contentType) {
            assertEquals(contentType, response.headers().firstValue("Content-Type").orElse(null));
        }
    }

    @Test
    public void jsonRpc() throws Exception {
        JsonObject sum = new JsonObject(send("POST", "/calculator",
                "{\"jsonrpc\":\"2.0\",\"method\":\"add\",\"params\":[2,3],\"id\":7}").body());
        assertEquals("2.0", sum.getString("jsonrpc"));
        assertEquals(Integer.valueOf(7), sum.getInteger("id"));
        assertEquals(Integer.valueOf(5), sum.getInteger("result"));

        // Greeter has no explicit path, so it is reached at "/" plus its class name. Its one
        // object parameter comes from a JSON object, giving "hello ann 3".
        HttpResponse<String> greeting = send("POST", "/" + Greeter.class.getName(),
                "{\"jsonrpc\":\"2.0\",\"method\":\"greet\",\"params\":[{\"name\":\"ann\",\"age\":3}],\"id\":\"g\"}");
        assertAnswer(200, "{\"id\":\"g\",\"jsonrpc\":\"2.0\",\"result\":\"hello ann 3\"}", "application/json", greeting);

        JsonObject unknown = new JsonObject(send("POST", "/calculator",
                "{\"jsonrpc\":\"2.0\",\"method\":\"divide\",\"params\":[2,3],\"id\":8}").body());
        JsonObject error = (JsonObject) unknown.getValue("error");
        // An unknown method gives the invoke error code -32603 with the method name in the message
        // and no result member.
        assertEquals(Integer.valueOf(-32603), error.getInteger("code"));
        assertTrue(error.getString("message"), error.getString("message").contains("divide"));
        assertEquals(null, unknown.getValue("result"));
    }

    @Test
    public void jaxrs() throws Exception {
        assertAnswer(200, "{\"name\":\"bob\",\"age\":4}", "application/json", send("GET", "/jaxrs/users/4?name=bob", null));
        // Without the name query parameter, the default "anon" is used.
        assertAnswer(200, "{\"name\":\"anon\",\"age\":5}", null, send("GET", "/jaxrs/users/5", null));
        assertAnswer(200, "\"cy:6\"", null, send("POST", "/jaxrs/users", "{\"name\":\"cy\",\"age\":6}"));
        // A text/plain route returns the raw string, without JSON quotes.
        assertAnswer(200, "plain", "text/plain", send("GET", "/jaxrs/text", null));
    }

    @Test
    public void spring() throws Exception {
        assertAnswer(200, "\"9/x\"", "application/json", send("GET", "/spring/items/9?q=x", null));
        assertAnswer(200, "\"9/none\"", null, send("GET", "/spring/items/9", null));
        // The sample transforms the posted object: name di becomes "DI" and age 7 becomes 8.
        assertAnswer(200, "{\"name\":\"DI\",\"age\":8}", null, send("POST", "/spring/items", "{\"name\":\"di\",\"age\":7}"));
        // /spring/any is mapped with no method, so it answers any HTTP method; GET and DELETE both
        // return "any".
        for (String method : new String[] { "GET", "DELETE" }) {
            assertAnswer(200, "\"any\"", null, send(method, "/spring/any", null));
        }
    }

    @Test
    public void errorPaths() throws Exception {
        assertEquals(400, send("GET", "/jaxrs/users/four", null).statusCode());
        // A method that throws gives status 500 with a fixed JSON string body.
        assertAnswer(500, "\"invoke target failed.\"", null, send("GET", "/jaxrs/fail", null));
        assertEquals(415, send("GET", "/jaxrs/html", null).statusCode());
        // An unmatched path gives 404 and triggers exactly one refresh of the importers before
        // answering.
        int before = refreshes.get();
        assertAnswer(404, "Could not find handler with path /nowhere", null, send("GET", "/nowhere", null));
        assertEquals(before + 1, refreshes.get());
    }

    @Test
    public void enabledExtendersOnly() throws Exception {
        assertAnswer(200, "interrupted", null, send("GET", "/jaxrs/text", null, "X-Interrupt", "yes"));
        assertAnswer(200, "pong", null, send("GET", "/ping", null));
        // A path served by no enabled extension gives 404.
        assertEquals(404, send("GET", "/off", null).statusCode());
    }
}
