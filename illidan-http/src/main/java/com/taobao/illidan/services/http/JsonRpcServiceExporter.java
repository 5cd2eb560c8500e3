/*
 * Registers a JSON-RPC POST endpoint on the shared server's router for each record that carries
 * "jsonRpc" metadata.
 */
package com.taobao.illidan.services.http;

import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.http.jsonrpc.JsonRpcMetadata;

public class JsonRpcServiceExporter {

    private UndertowHttpServer server;

    public JsonRpcServiceExporter(UndertowHttpServer server) {
        this.server = server;
    }

    public void onPublish(Record record) {

        if (noNeedPublish(record)) {
            return;
        }

        final JsonRpcMetadata jsonRpcMetadata = (JsonRpcMetadata) record
                .getMetadata("jsonRpc");

        // Records without JSON-RPC metadata are ignored, so the HTTP exporter can pass every
        // record here.
        if (null == jsonRpcMetadata) {
            return;
        }

        String path = jsonRpcMetadata.getPath();

        // Goes through the same UndertowHandler as the REST routes, so both kinds of route share
        // one router.
        server.getHandler().add(path, record);
    }

    private boolean noNeedPublish(Record record) {
        return "jsonRpc".equals(record.getType());
    }
}
