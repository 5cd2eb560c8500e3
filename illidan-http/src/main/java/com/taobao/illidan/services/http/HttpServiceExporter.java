/*
 * Exports service records over HTTP on one Undertow server. init creates the server around the
 * discovery, starts it on the configured host and port, and builds the JSON-RPC exporter on that
 * same server before completing the future. onPublish then hands each record to the JSON-RPC
 * exporter and registers REST routes from the record's "http" metadata, one per method and path.
 * init must run before onPublish, because the handler and the JSON-RPC exporter are assigned only
 * there.
 */
package com.taobao.illidan.services.http;

import com.taobao.illidan.common.utils.config.Configuration;
import com.taobao.illidan.common.utils.identify.Identifiable;
import com.taobao.illidan.core.Future;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.ServiceDiscovery;
import com.taobao.illidan.services.core.impl.ServiceExporterAdapter;
import com.taobao.illidan.services.http.constants.HttpMethod;
import com.taobao.illidan.services.http.domain.HttpMetadata;
import com.taobao.illidan.services.http.domain.PathInfo;

import java.util.Map;

@Identifiable("http")
public class HttpServiceExporter extends ServiceExporterAdapter {

    private UndertowHandler undertowHandler;

    private UndertowHttpServer server;

    private JsonRpcServiceExporter jsonRpcExporter;

    @Override
    public void init(ServiceDiscovery discovery, Future<Void> future) {
        server = new UndertowHttpServer(discovery);

        // Routes added through this handler go into the router the server was built with, so they
        // become live on the running server.
        undertowHandler = server.getHandler();

        String localIP = Configuration.getConfig("illidan.http.host");

        // A missing or non-numeric port makes Integer.valueOf throw, so init fails before the
        // server starts.
        Integer port = Integer.valueOf(Configuration.getConfig("illidan.http.port"));

        server.start(localIP, port);

        jsonRpcExporter = new JsonRpcServiceExporter(server);

        // If start throws, the exception leaves init before this line and the future is never
        // completed.
        future.complete();
    }

    @Override
    public void onPublish(Record record) {

        // Runs before the type check below, so every record reaches the JSON-RPC exporter, which
        // applies its own checks.
        jsonRpcExporter.onPublish(record);

        if (noNeedPublish(record)) {
            return;
        }

        HttpMetadata httpMetadata = (HttpMetadata) record.getMetadata("http");

        // Each entry maps one HTTP method to that method's paths, and each path maps to its
        // PathInfo.
        for (Map.Entry<HttpMethod, Map<String, PathInfo>> entry : httpMetadata.getPathInfos()) {

            HttpMethod httpMethod = entry.getKey();
            Map<String, PathInfo> pathInfos = entry.getValue();

            for (Map.Entry<String, PathInfo> pathInfo : pathInfos.entrySet()) {
                String path = pathInfo.getKey();

                // UNDEFINE registers nothing for any of its paths.
                if (HttpMethod.UNDEFINE.equals(httpMethod)) {
                    continue;
                }

                // ALL expands into four separate routes. For path "/a" this creates DELETE, GET,
                // POST and PUT handlers that share one PathInfo and one record.
                if (HttpMethod.ALL.equals(httpMethod)) {
                    undertowHandler.add(HttpMethod.DELETE, path, pathInfo.getValue(), record);
                    undertowHandler.add(HttpMethod.GET, path, pathInfo.getValue(), record);
                    undertowHandler.add(HttpMethod.POST, path, pathInfo.getValue(), record);
                    undertowHandler.add(HttpMethod.PUT, path, pathInfo.getValue(), record);

                } else {
                    undertowHandler.add(httpMethod, path, pathInfo.getValue(), record);
                }
            }
        }
    }

    private boolean noNeedPublish(Record record) {
        return "http".equals(record.getType());
    }

    @Override
    public void close() {
        // Clearing the field makes a second close do nothing.
        if (null != server) {
            server.stop();
            server = null;
        }
    }
}
