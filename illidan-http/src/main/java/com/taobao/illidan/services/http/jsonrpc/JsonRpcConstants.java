/*
 * Holds the JSON-RPC protocol version string and the member names used in request and response
 * objects.
 */
package com.taobao.illidan.services.http.jsonrpc;

public interface JsonRpcConstants {
    public static final String JSON_RPC_VERSION = "2.0";

    /**
     * These keys are read from requests (method, params, id) and written to responses (jsonrpc,
     * id, result, error).
     */
    public interface JsonKey {
        public static final String jsonrpc = "jsonrpc";
        public static final String method = "method";
        public static final String params = "params";
        public static final String id = "id";
        public static final String result = "result";
        public static final String error = "error";
    }
}
