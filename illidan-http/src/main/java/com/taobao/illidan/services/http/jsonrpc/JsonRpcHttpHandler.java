/*
 * Serves JSON-RPC 2.0 calls as an Undertow handler. Each request is moved off the IO thread,
 * passed through the embedded extenders, and its body is read as a JsonObject. The named method's
 * parameter class names are looked up in locationInfos to turn the JSON params into Java
 * arguments. Those arguments go to the Invokable, and a JSON response carrying the id plus either
 * result or error is written back. The extender list is filled once in the constructor and then
 * only read per request.
 */
package com.taobao.illidan.services.http.jsonrpc;

import static com.taobao.illidan.services.http.jsonrpc.JsonRpcConstants.JSON_RPC_VERSION;

import com.taobao.illidan.common.utils.StandardCharsets;
import com.taobao.illidan.common.utils.io.IOUtils;
import com.taobao.illidan.common.utils.json.DecodeException;
import com.taobao.illidan.common.utils.json.JsonArray;
import com.taobao.illidan.common.utils.json.JsonMarshaller;
import com.taobao.illidan.common.utils.json.JsonMarshallerFactory;
import com.taobao.illidan.common.utils.json.JsonObject;
import com.taobao.illidan.common.utils.logging.InternalLogger;
import com.taobao.illidan.common.utils.logging.InternalLoggerFactory;
import com.taobao.illidan.core.Function;
import com.taobao.illidan.core.Predicate;
import com.taobao.illidan.services.core.Invokable;
import com.taobao.illidan.services.http.extender.EmbeddedExtender;
import com.taobao.illidan.services.http.extender.ExtendedHandler;
import com.taobao.illidan.services.http.jsonrpc.JsonRpcConstants.JsonKey;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HeaderValues;
import io.undertow.util.HttpString;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class JsonRpcHttpHandler implements HttpHandler {
    private static final InternalLogger LOGGER = InternalLoggerFactory
            .getInstance(JsonRpcHttpHandler.class);
    private static final HttpString CONTENT_TYPE_HEADER_NAME = new HttpString("Content-Type");
    private JsonMarshaller marshaller = JsonMarshallerFactory.factory.getInstance();
    protected final String path;
    /**
     * Keyed by JSON-RPC method name. Each value lists the parameter class names in call order,
     * either primitive names such as "int" or fully qualified names.
     */
    private final Map<String, String[]> locationInfos;
    private final Invokable invokable;
    private final List<ExtendedHandler> embeddedExtenders = new ArrayList<ExtendedHandler>();

    public JsonRpcHttpHandler(String path, Invokable invokable,
            Map<String, String[]> locationInfos) {
        this.invokable = invokable;
        this.path = path;
        this.locationInfos = locationInfos;

        // Keeps only those ExtendedHandlers whose class carries EmbeddedExtender.
        ExtendedHandler.Helper.runAll(new Predicate<ExtendedHandler>() {
            public boolean test(ExtendedHandler t) {
                return t.getClass().isAnnotationPresent(EmbeddedExtender.class);
            };
        }, new Function<ExtendedHandler, Object>() {
            public Object apply(ExtendedHandler t) {
                embeddedExtenders.add(t);
                return null;
            }
        });
    }

    public void handleRequest(HttpServerExchange exchange) throws Exception {
        Object[] args = null;

        // Undertow IO threads must not block. dispatch re-runs this handler on a worker thread,
        // and the return stops the IO-thread pass from going on.
        if (exchange.isInIoThread()) {
            exchange.dispatch(this);
            return;
        }
        // Needed before parseJsonRequest can read the body through the blocking input stream.
        exchange.startBlocking();
        // Extenders see the exchange before the body is read, in the order they were collected.
        executeEmbeddedExtenders(exchange);

        // 解析json请求
        JsonObject jsonRequest = parseJsonRequest(exchange);
        // Errors from parseJsonRequest are not caught here and leave handleRequest. The id is read
        // as a string first, and as an integer only if that throws.
        Object id = null;
        // id
        try {
            id = jsonRequest.getString(JsonKey.id);
        } catch (Exception e) {
            id = jsonRequest.getInteger(JsonKey.id);
        }

        // parse argument
        try {
            args = parseArguments(jsonRequest);
        } catch (Exception e) {
            // Any failure while converting arguments, including too few params, is answered with
            // PARSE_ERROR and the request's id.
            send(exchange, createJsonResponse(id, null, JsonError.PARSE_ERROR));

            LOGGER.error("parse argument failed. handler is " + this, e);
            return;
        }

        // invoke target
        JsonObject jsonResponse = invoke(id, jsonRequest.getString(JsonKey.method), args);

        // send response
        send(exchange, jsonResponse);
    }

    private JsonObject parseJsonRequest(HttpServerExchange exchange) throws IOException,
            DecodeException {
        InputStream inputStream = exchange.getInputStream();
        // The first Content-Encoding header value, when present, is used as the charset name for
        // decoding the body; otherwise UTF-8 is used.
        HeaderValues contentEncoding = exchange.getRequestHeaders().get("Content-Encoding");
        String input = IOUtils
                .toString(inputStream,
                        null != contentEncoding && !contentEncoding.isEmpty() ? contentEncoding.getFirst()
                                : StandardCharsets.UTF_8.name());
        return new JsonObject(input);
    }

    /**
     * Returns null when the method has no declared parameter types. Only DecodeException is logged
     * here, and every failure is rethrown to handleRequest. A null param leaves its slot null.
     */
    private Object[] parseArguments(JsonObject jsonRequest) throws Exception {
        Object[] args = null;
        try {
            // 参数类型
            String method = jsonRequest.getString(JsonKey.method);
            String[] infos = locationInfos.get(method);
            if (null == infos || 0 == infos.length) {
                return null;
            }

            args = new Object[infos.length];

            // 参数值
            List<Object> realParams = null;
            Object params = jsonRequest.getValue(JsonKey.params);
            // 如果一个参数就不是jsonArray
            if (params instanceof JsonArray) {
                realParams = ((JsonArray) params).getList();
            } else {
                // A non-array params is treated as one argument. For example, "params": 5 with
                // types {"int"} becomes [5]. With two declared types, get(1) throws and the call
                // ends as PARSE_ERROR.
                realParams = Collections.singletonList(params);
            }

            // 转换
            for (int i = 0; i < infos.length; i++) {
                Object param = realParams.get(i);
                if (null != param) {
                    String className = infos[i];
                    // 先看是不是基本类型
                    Object result = valueFromString(className, param);
                    if (null != result) {
                        args[i] = result;
                    } else {
                        // Other types are normalised to a JsonObject, re-encoded, and decoded by
                        // the marshaller into Class.forName(className).
                        JsonObject jsonParam = null;
                        if (param instanceof JsonObject) {
                            jsonParam = (JsonObject) param;
                        } else if (param instanceof Map) {
                            jsonParam = new JsonObject((Map) param);
                        } else {
                            // A value that is neither object nor map is parsed from its string
                            // form, so it must itself be valid JSON object text.
                            jsonParam = new JsonObject(String.valueOf(param));
                        }

                        args[i] = marshaller.decodeValue(jsonParam.encode(),
                                Class.forName(className));
                    }
                }
            }

            return args;

        } catch (DecodeException e) {
            LOGGER.error("fail to decode value from POST body", e);
            throw e;
        }
    }

    /**
     * A failing call produces an invoke error carrying the exception message; result stays null in
     * that case.
     */
    private JsonObject invoke(Object id, String method, Object[] args) {
        Object result = null;
        try {
            result = invokable.call(method, args);
        } catch (Exception e) {
            LOGGER.error("invoke target failed.id is " + id + " , method is " + method + " , args is "
                    + Arrays.toString(args), e);
            return createJsonResponse(id, result, JsonError.createInvokeError(e.getMessage()));
        }

        return createJsonResponse(id, result, null);
    }

    /**
     * The id is left out when null. error and result are exclusive, and result is written even
     * when it is null.
     */
    private JsonObject createJsonResponse(Object id, Object result, JsonError error) {
        JsonObject jsonResponse = new JsonObject();

        if (null != id) {
            jsonResponse.put(JsonKey.id, id);
        }
        jsonResponse.put(JsonKey.jsonrpc, JSON_RPC_VERSION);
        if (null != error) {
            jsonResponse.put(JsonKey.error, error);
        } else {
            jsonResponse.put(JsonKey.result, result);
        }
        return jsonResponse;
    }

    private void send(HttpServerExchange exchange, JsonObject jsonResponse) {
        exchange.getResponseHeaders().add(CONTENT_TYPE_HEADER_NAME, "application/json");
        exchange.getResponseSender().send(jsonResponse.toString());
    }

    private void executeEmbeddedExtenders(HttpServerExchange exchange) {
        for (ExtendedHandler handler : embeddedExtenders) {
            handler.handleRequest(exchange);
        }
    }

    /**
     * Returns null for class names not listed, which tells parseArguments to fall back to the
     * marshaller. Conversion goes through String.valueOf. So a JSON 3.0 given for "int" throws
     * NumberFormatException, while 3 given for "double" becomes 3.0.
     */
    private static Object valueFromString(String classString, Object value) {
        if (null == value) {
            return null;
        }
        if ("int".equals(classString) || "java.lang.Integer".equals(classString)) {
            return Integer.valueOf(String.valueOf(value));
        } else if ("long".equals(classString) || "java.lang.Long".equals(classString)) {
            return Long.valueOf(String.valueOf(value));
        } else if ("double".equals(classString) || "java.lang.Double".equals(classString)) {
            return Double.valueOf(String.valueOf(value));
        } else if ("float".equals(classString) || "java.lang.Float".equals(classString)) {
            return Float.valueOf(String.valueOf(value));
        } else if ("short".equals(classString) || "java.lang.Short".equals(classString)) {
            return Short.valueOf(String.valueOf(value));
        } else if ("boolean".equals(classString) || "java.lang.Boolean".equals(classString)) {
            // Boolean.valueOf gives true only for "true" in any case; every other value becomes
            // false.
            return Boolean.valueOf(String.valueOf(value));
        } else if ("java.lang.String".equals(classString)) {
            // The value is returned unchanged, not converted, so a JSON number sent for a String
            // parameter stays a number.
            return value;
        }

        return null;
    }
}
