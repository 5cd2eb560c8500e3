package com.taobao.illidan.services.http.jsonrpc;

/**
 * The error member of a JSON-RPC 2.0 response.
 */
public class JsonError {

    /**
     * -32700 is the JSON-RPC 2.0 parse error code; this handler also sends it when arguments fail
     * to convert.
     */
    public static final JsonError PARSE_ERROR = new JsonError(-32700, "Parse error");

    private final int code;

    private final String message;

    private JsonError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The error of a call that failed inside the service.
     */
    public static JsonError createInvokeError(String message) {
        // -32603 is the JSON-RPC 2.0 internal error code; the message is passed through unchanged.
        return new JsonError(-32603, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
