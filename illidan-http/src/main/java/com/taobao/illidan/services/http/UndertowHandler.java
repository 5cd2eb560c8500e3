/*
 * Owns the Undertow router and every route in it: path-mapping extenders found at construction,
 * JSON-RPC POST endpoints, and REST routes served by IllidanHttpHandler. Each service registration
 * also records path, method, produce type and descriptive info in HttpMappingManager. Requests
 * that match no route reach FallbackHandler, which refreshes discovery once and routes the request
 * again. A second miss for the same exchange answers 404.
 */
package com.taobao.illidan.services.http;

import com.taobao.illidan.common.utils.logging.InternalLogger;
import com.taobao.illidan.common.utils.logging.InternalLoggerFactory;
import com.taobao.illidan.core.Function;
import com.taobao.illidan.core.Predicate;
import com.taobao.illidan.services.core.Invokable;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.ServiceDiscovery;
import com.taobao.illidan.services.http.constants.HttpCode;
import com.taobao.illidan.services.http.constants.HttpMethod;
import com.taobao.illidan.services.http.domain.PathInfo;
import com.taobao.illidan.services.http.extender.ExtendedHandler;
import com.taobao.illidan.services.http.extender.PathMappingExtender;
import com.taobao.illidan.services.http.jsonrpc.JsonRpcHttpHandler;

import io.undertow.Handlers;
import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.server.RoutingHandler;
import io.undertow.util.AttachmentKey;

import java.util.HashMap;
import java.util.Map;

public class UndertowHandler {

    private static final InternalLogger LOGGER = InternalLoggerFactory
            .getInstance(UndertowHandler.class);

    private ServiceDiscovery serviceDiscovery;

    /**
     * The same instance is handed to the server through routingHandler(), so routes added later
     * are live immediately.
     */
    private final RoutingHandler routingHandler;

    /**
     * Per-instance key marking an exchange as already retried after a refresh.
     */
    private AttachmentKey<Object> refreshedKey = AttachmentKey.create(Object.class);

    private HttpMappingManager mappings = HttpMappingManager.getInstance();

    UndertowHandler(ServiceDiscovery serviceDiscovery) {
        this(serviceDiscovery, Handlers.routing());
    }

    UndertowHandler(ServiceDiscovery serviceDiscovery, RoutingHandler routingHandler) {
        this.serviceDiscovery = serviceDiscovery;
        this.routingHandler = routingHandler;

        // Extender routes are registered first, then the fallback is set; service routes arrive
        // later through add.
        initExtendedHandler();

        routingHandler.setFallbackHandler(new FallbackHandler());
    }

    RoutingHandler routingHandler() {
        return routingHandler;
    }

    public void add(String path, Record record) {
        Invokable invokable = (Invokable) serviceDiscovery.getReference(record).get();

        // The full location map goes to the JSON-RPC handler, so one endpoint can reach any method
        // the record lists.
        Map<String, String[]> locations = record.getLocations().getLocations();

        JsonRpcHttpHandler handler = new JsonRpcHttpHandler(path, invokable, locations);

        // JSON-RPC endpoints answer POST only, and the mapping below records a fixed
        // "application/json" type.
        routingHandler.add(HttpMethod.POST.name(), path, handler);

        Map<String, Object> info = new HashMap<String, Object>();
        info.put("name", record.getName());
        mappings.add(path, HttpMethod.POST.name(), "application/json", info);

        LOGGER.info("Mapped \"{}\" onto {}, service record is {}.", path, handler,
                record.getName());
    }

    public void add(HttpMethod httpMethod, String path, PathInfo pathInfo, Record record) {

        Invokable invokable = (Invokable) serviceDiscovery.getReference(record).get();

        // Parameter types for this PathInfo's target method; the handler uses them to convert
        // arguments, and the mapping info records them as "params".
        String[] parameterTypeNames = record.getLocations().getLocation(pathInfo.getLocation());

        IllidanHttpHandler illidanHttpHandler = new IllidanHttpHandler(httpMethod, path, pathInfo, invokable, parameterTypeNames);

        routingHandler.add(httpMethod.name(), path, illidanHttpHandler);

        Map<String, Object> info = new HashMap<String, Object>();
        info.put("name", record.getName());
        info.put("method", pathInfo.getLocation());
        info.put("params", parameterTypeNames);
        mappings.add(path, httpMethod.name(), pathInfo.getProduceType(), info);

        LOGGER.info("Mapped \"{}\" onto {}, service record is {}.", path, illidanHttpHandler,
                record.getName());
    }

    private void initExtendedHandler() {

        ExtendedHandler.Helper.runAll(new Predicate<ExtendedHandler>() {
            @Override
            public boolean test(ExtendedHandler extendedHandler) {
                return extendedHandler.getClass().isAnnotationPresent(PathMappingExtender.class);
            }
        }, new Function<ExtendedHandler, Object>() {
            @Override
            public Object apply(ExtendedHandler extendedHandler) {
                initPathMappingExtendedHandler(extendedHandler);
                return null;
            }
        });
    }

    /**
     * The annotation supplies the route's method, its path and whether the extender needs a worker
     * thread.
     */
    private void initPathMappingExtendedHandler(final ExtendedHandler extendHandler) {
        final PathMappingExtender pathTemplateMappingExtender = extendHandler.getClass()
                .getAnnotation(PathMappingExtender.class);

        routingHandler.add(pathTemplateMappingExtender.httpMethod().name(),
                pathTemplateMappingExtender.path(), new HttpHandler() {
                    @Override
                    public void handleRequest(HttpServerExchange exchange) throws Exception {

                        // With runOnBlocking, the exchange moves to a worker thread and blocking
                        // starts. Without it, the extender may run on the IO thread and must not
                        // block.
                        if (pathTemplateMappingExtender.runOnBlocking()) {

                            if (exchange.isInIoThread()) {

                                exchange.dispatch(this);

                                return;
                            }

                            exchange.startBlocking();
                        }

                        extendHandler.handleRequest(exchange);
                    }
                });
    }

    private class FallbackHandler implements HttpHandler {
        @Override
        public void handleRequest(HttpServerExchange exchange) throws Exception {

            // Before any retry the attachment is null, String.valueOf gives "null" and
            // Boolean.valueOf gives false. After the retry mark it is "true", so the value is
            // true.
            Boolean refreshed = Boolean.valueOf(String.valueOf(exchange
                    .getAttachment(refreshedKey)));

            if (refreshed) {

                final String relativePath = exchange.getRelativePath();

                LOGGER.warn("Could not find path to mapping request. request path is {}.",
                        relativePath);

                // The 404 body names the unmatched relative path.
                exchange.setStatusCode(HttpCode.Notfound.getCode()).getResponseSender()
                        .send("Could not find handler with path " + relativePath);

                return;
            }

            // refresh the discovery once and route the request again
            serviceDiscovery.refresh();

            // Marked before routing again, so another miss takes the 404 branch instead of
            // refreshing in a loop.
            exchange.putAttachment(refreshedKey, "true");

            // Routes the exchange through the same router; a route that exists by now matches it,
            // and otherwise this fallback runs again.
            routingHandler.handleRequest(exchange);
        }
    }
}
