/*
 * Serves one REST route bound to one target method. A request is moved off the IO thread, passed
 * through the embedded extenders in order, and turned into an argument array from path-template
 * values, query values or the JSON body, as the route's PathInfo dictates. The array is passed to
 * the Invokable with the PathInfo location. The result is written as JSON or plain text, depending
 * on the produce type. Parse failures become 400, and invocation or encoding failures become 500.
 * UndertowHandler.add builds one instance per method and path, using parameter type names from the
 * record's locations.
 */
package com.taobao.illidan.services.http;

import com.taobao.illidan.common.utils.StandardCharsets;
import com.taobao.illidan.common.utils.io.IOUtils;
import com.taobao.illidan.common.utils.json.DecodeException;
import com.taobao.illidan.common.utils.json.EncodeException;
import com.taobao.illidan.common.utils.json.JsonMarshaller;
import com.taobao.illidan.common.utils.json.JsonMarshallerFactory;
import com.taobao.illidan.common.utils.logging.InternalLogger;
import com.taobao.illidan.common.utils.logging.InternalLoggerFactory;
import com.taobao.illidan.core.Function;
import com.taobao.illidan.core.Predicate;
import com.taobao.illidan.services.core.Invokable;
import com.taobao.illidan.services.http.constants.HttpCode;
import com.taobao.illidan.services.http.constants.HttpMethod;
import com.taobao.illidan.services.http.domain.ParamInfo;
import com.taobao.illidan.services.http.domain.PathInfo;
import com.taobao.illidan.services.http.domain.ServiceParamType;
import com.taobao.illidan.services.http.extender.EmbeddedExtender;
import com.taobao.illidan.services.http.extender.ExtendedHandler;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HeaderValues;
import io.undertow.util.HttpString;
import io.undertow.util.PathTemplateMatch;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Map;

class IllidanHttpHandler implements HttpHandler {

    private static final HttpString CONTENT_TYPE_HEADER_NAME = new HttpString("Content-Type");

    private static final InternalLogger LOGGER = InternalLoggerFactory
            .getInstance(IllidanHttpHandler.class);

    /**
     * Used both to decode Body parameters and to encode results and error messages.
     */
    private JsonMarshaller marshaller = JsonMarshallerFactory.factory.getInstance();

    private final PathInfo pathInfo;

    protected final String path;

    private final String location;

    /**
     * Indexed in step with the parameter map's iteration order; holds primitive names such as
     * "int" or class names such as "java.lang.Long".
     */
    private final String[] parameterTypeNames;

    private final Invokable invokable;

    private final HttpMethod httpMethod;

    /**
     * Filled and sorted once in the constructor, so each handler keeps its own list; an ALL
     * mapping therefore builds four lists.
     */
    private final List<ExtendedHandler> embeddedExtenders = new ArrayList<ExtendedHandler>();

    IllidanHttpHandler(HttpMethod httpMethod, String path, PathInfo pathInfo, Invokable invokable, String[] parameterTypeNames) {
        this.httpMethod = httpMethod;
        this.pathInfo = pathInfo;
        this.invokable = invokable;
        this.path = path;
        this.location = pathInfo.getLocation();
        this.parameterTypeNames = parameterTypeNames;

        initEmbeddedExtenders();
    }

    private void initEmbeddedExtenders() {
        // Keeps only extenders whose class carries EmbeddedExtender; the Function returns null
        // because only its side effect of adding to the list matters.
        ExtendedHandler.Helper.runAll(new Predicate<ExtendedHandler>() {
            @Override
            public boolean test(ExtendedHandler extendedHandler) {
                return extendedHandler.getClass().isAnnotationPresent(EmbeddedExtender.class);
            }
        }, new Function<ExtendedHandler, Object>() {
            @Override
            public Object apply(ExtendedHandler extendedHandler) {
                embeddedExtenders.add(extendedHandler);
                return null;
            }
        });

        // Sorts by ascending order value. Orders 5 and 1 run as 1 then 5, and because
        // Collections.sort is stable, equal orders keep their collected order.
        Collections.sort(embeddedExtenders, new Comparator<ExtendedHandler>() {
            @Override
            public int compare(ExtendedHandler o1, ExtendedHandler o2) {
                final int o1Order = o1.getClass().getAnnotation(EmbeddedExtender.class).order();
                final int o2Order = o2.getClass().getAnnotation(EmbeddedExtender.class).order();
                return o1Order - o2Order;
            }
        });
    }

    @Override
    public void handleRequest(HttpServerExchange exchange) throws Exception {

        Object[] args = null;

        // Blocking reads are not allowed on the IO thread, so the exchange is handed to a worker
        // thread, which calls handleRequest again. The second time isInIoThread is false and
        // processing continues below.
        if (exchange.isInIoThread()) {

            exchange.dispatch(this);

            return;
        }

        // Enables getInputStream for Body parameters and blocking writes through the response
        // sender.
        exchange.startBlocking();

        // an embedded extender may interrupt the request before the target is invoked
        if (executeEmbeddedExtenders(exchange)) {
            return;
        }

        try {
            // Any conversion or decode failure, such as "abc" for an int, answers 400 and the
            // target is never invoked.
            args = parseArguments(exchange);
        } catch (Exception e1) {
            LOGGER.error("parse argument failed. handler is " + this, e1);
            send(exchange, HttpCode.BadRequest, "parse arguments failed.");
            return;
        }

        try {
            // The route's produce type travels with the return value, so send can choose the
            // content type.
            send(exchange, new Result(invoke(args), pathInfo.getProduceType()));

        } catch (IllegalArgumentException e1) {
            // All three failure branches send the same 500 body and differ only in the log
            // message.
            LOGGER.error("failed to invoke target, handler is " + this, e1);
            send(exchange, new Error(HttpCode.InternalServerError, "invoke target failed."));

        } catch (InvocationTargetException e) {
            // Carries an exception thrown by the invoked target itself.
            LOGGER.error("failed to invoke target, handler is " + this, e);
            send(exchange, new Error(HttpCode.InternalServerError, "invoke target failed."));

        } catch (Exception e) {
            LOGGER.error("failed to invoke target with unknown reason, handler is " + this, e);
            send(exchange, new Error(HttpCode.InternalServerError, "invoke target failed."));
        }
    }

    /**
     * Runs the extenders in order and reads INTERRUPT_FLAG after each. The first true value stops
     * the loop, skipping the remaining extenders and the target call. A missing flag counts as not
     * interrupted.
     */
    private boolean executeEmbeddedExtenders(HttpServerExchange exchange) {
        for (ExtendedHandler handler : embeddedExtenders) {
            handler.handleRequest(exchange);

            final Boolean interruptFlag = exchange.getAttachment(EmbeddedExtender.INTERRUPT_FLAG);
            if (null != interruptFlag && interruptFlag) {
                return true;
            }
        }

        return false;
    }

    private Object[] parseArguments(HttpServerExchange exchange) throws Exception {
        // The array length comes from getParamCount, but filling follows the parameter map's
        // iteration order. That count, the map and parameterTypeNames must agree in size and
        // order, or indexing fails.
        Object[] args = new Object[pathInfo.getParamCount()];

        // One counter indexes both args and parameterTypeNames.
        int index = 0;
        for (Map.Entry<String, ParamInfo> paramInfoEntry : pathInfo.getParamInfos().entrySet()) {
            ParamInfo paramInfo = paramInfoEntry.getValue();
            ServiceParamType type = paramInfo.getType();
            String className = parameterTypeNames[index];
            Object value = null;
            // A type not handled here leaves value null, so only the default value applies.
            switch (type) {
                case Path:
                    value = valueFromPath(exchange, className, paramInfo.getName());
                    break;
                case Query:
                    value = valueFromQuery(exchange, className, paramInfo.getName());
                    break;
                case Body:
                    // Reads the whole request stream, so only the first Body parameter sees any
                    // content.
                    value = valueFromPost(exchange, className);
                    break;
                default:
                    break;
            }

            // A missing value falls back to the converted default. A query "page" absent with type
            // "int" and default "1" yields Integer 1; a null default leaves the argument null.
            args[index] = null == value ? valueFromString(className,
                    paramInfo.getDefaultValue()) : value;

            index++;
        }

        return args;
    }

    private Object valueFromPath(HttpServerExchange exchange, String className,
                                 String paramName) {
        // RoutingHandler attaches this when a template such as "/users/{id}" matched, and its
        // parameters hold the captured values.
        PathTemplateMatch pathMatch = exchange
                .getAttachment(PathTemplateMatch.ATTACHMENT_KEY);

        Map<String, String> parameters = pathMatch.getParameters();

        if (null == parameters || parameters.isEmpty()) {
            return null;
        }

        // A name absent from the template gives null here, and valueFromString returns null, so
        // the default applies.
        return valueFromString(className, parameters.get(paramName));
    }

    private Object valueFromQuery(HttpServerExchange exchange, String className,
                                  String paramName) {

        Map<String, Deque<String>> query = exchange.getQueryParameters();

        // Only the first value counts: "?id=3&id=4" yields "3".
        Deque<String> deque = query.get(paramName);

        if (null == deque || deque.isEmpty()) {
            return null;
        }

        return valueFromString(className, deque.getFirst());
    }

    private Object valueFromPost(HttpServerExchange exchange, String className) throws Exception {

        InputStream inputStream = exchange.getInputStream();

        // The first Content-Encoding value is used as the charset name for decoding; without the
        // header, UTF-8 is used.
        HeaderValues contentEncoding = exchange.getRequestHeaders().get("Content-Encoding");

        try {
            String input = IOUtils.toString(
                    inputStream,
                    null == contentEncoding || contentEncoding.isEmpty() ? StandardCharsets.UTF_8.name()
                            : contentEncoding.getFirst());

            // A null body gives a null argument, so the default is used instead.
            if (null == input) {
                return null;
            }

            return marshaller.decodeValue(input, Class.forName(className));

        } catch (IOException e) {
            LOGGER.error("fail to receive value from POST body", e);
            throw e;

        } catch (DecodeException e) {
            LOGGER.error("fail to decode value from POST body", e);
            throw e;

        } catch (ClassNotFoundException e) {
            LOGGER.error("fail to deserialize value from POST body to class " + className, e);
            throw e;
        }
    }

    private Object invoke(Object[] args) throws Exception {
        // The location names the target method inside the Invokable, which matches the key used to
        // look up parameterTypeNames.
        return invokable.call(pathInfo.getLocation(), args);
    }

    /**
     * Only Error and Result are written; any other object sends nothing.
     */
    private void send(HttpServerExchange exchange, Object response) {
        try {
            String resultString;
            if (response instanceof Error) {
                // The message is JSON-encoded, so "invoke target failed." goes out as a quoted
                // JSON string with no Content-Type header.
                resultString = marshaller.encode(((Error) response).getErrorInfo());

                send(exchange, ((Error) response).getCode(), resultString);

            } else if (response instanceof Result) {

                Object resultObj = ((Result) response).result;

                // A null return value writes no body and sets no status here.
                if (null == resultObj) {
                    return;
                }

                String type = ((Result) response).type;

                // Exact string match: "application/json; charset=utf-8" falls through to the 415
                // branch.
                if ("application/json".equals(type)) {

                    resultString = marshaller.encode(resultObj);

                    exchange.getResponseHeaders().add(CONTENT_TYPE_HEADER_NAME,
                            "application/json");

                    send(exchange, HttpCode.OK, resultString);

                } else if ("text/plain".equals(type)) {
                    resultString = resultObj.toString();

                    exchange.getResponseHeaders().add(CONTENT_TYPE_HEADER_NAME,
                            "text/plain");

                    send(exchange, HttpCode.OK, resultString);

                } else {
                    LOGGER.error("fail to send result, handler is " + this);
                    // The target has already run by this point, so its side effects remain even
                    // though the client gets 415.
                    send(exchange, HttpCode.UnsupportedMediaType, Error.PRODUCE_TYPE_ERROR.getErrorInfo());
                }
            }

        } catch (EncodeException e) {
            LOGGER.error("fail to marshall result, handler is " + this, e);
            // Calls the static three-argument send, not this method, so a failing response cannot
            // recurse back into this method.
            send(exchange, HttpCode.InternalServerError, "marshall result failed.");

        } catch (Exception e) {

            LOGGER.error("fail to invoke target, handler is " + this, e);

            send(exchange, HttpCode.InternalServerError,
                    "fail to invoke service with internal error.");
        }
    }

    private static void send(HttpServerExchange exchange, HttpCode code, String result) {

        // setStatusCode returns the exchange, which allows the chain; the sender writes the string
        // and ends the response.
        exchange.setStatusCode(code.getCode()).getResponseSender().send(result);
    }

    /**
     * Converts text for the listed primitive and wrapper names and returns the string unchanged
     * for any other type. ("long", "42") yields Long 42, and ("java.lang.String", "x") yields "x".
     * ("int", "abc") throws NumberFormatException, which parseArguments turns into 400.
     * Boolean.valueOf never throws, and "yes" becomes false.
     */
    private static Object valueFromString(String classString, String value) {

        if (null == value) {
            return null;
        }

        if ("int".equals(classString) || "java.lang.Integer".equals(classString)) {
            return Integer.valueOf(value);

        } else if ("long".equals(classString) || "java.lang.Long".equals(classString)) {
            return Long.valueOf(value);

        } else if ("double".equals(classString) || "java.lang.Double".equals(classString)) {

            return Double.valueOf(value);
        } else if ("float".equals(classString) || "java.lang.Float".equals(classString)) {

            return Float.valueOf(value);

        } else if ("short".equals(classString) || "java.lang.Short".equals(classString)) {

            return Short.valueOf(value);
        } else if ("boolean".equals(classString) || "java.lang.Boolean".equals(classString)) {

            return Boolean.valueOf(value);
        }

        return value;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("IllidanHttpHandler [httpMethod=");
        builder.append(httpMethod);
        builder.append(", path=");
        builder.append(path);
        builder.append(", pathInfo=");
        builder.append(pathInfo);
        builder.append(", location=");
        builder.append(location);
        builder.append(", parameterTypeNames=");
        builder.append(Arrays.toString(parameterTypeNames));
        builder.append("]");
        return builder.toString();
    }
}
