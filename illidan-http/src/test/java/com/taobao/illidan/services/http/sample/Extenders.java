package com.taobao.illidan.services.http.sample;

import com.taobao.illidan.common.utils.identify.Identifiable;
import com.taobao.illidan.services.http.extender.EmbeddedExtender;
import com.taobao.illidan.services.http.extender.ExtendedHandler;
import com.taobao.illidan.services.http.extender.PathMappingExtender;

import io.undertow.server.HttpServerExchange;

/**
 * Extenders registered under META-INF/services, as a caller of the library registers them.
 */
public class Extenders {

    /**
     * Answers in place of the service when the request carries X-Interrupt.
     */
    @Identifiable("interrupt")
    @EmbeddedExtender
    public static class Interrupt implements ExtendedHandler {
        @Override
        public void handleRequest(HttpServerExchange exchange) {
            // Requests without the header pass through with nothing sent.
            if (exchange.getRequestHeaders().contains("X-Interrupt")) {
                // The flag goes on the exchange before the body is sent, marking that this
                // extender answered.
                exchange.putAttachment(EmbeddedExtender.INTERRUPT_FLAG, true);
                exchange.getResponseSender().send("interrupted");
            }
        }
    }

    /**
     * Bound to /ping and answers every request with "pong"; Off reuses this handler under another
     * id and path.
     */
    @Identifiable("ping")
    @PathMappingExtender(path = "/ping")
    public static class Ping implements ExtendedHandler {
        @Override
        public void handleRequest(HttpServerExchange exchange) {
            exchange.getResponseSender().send("pong");
        }
    }

    /**
     * Never enabled, so its path is not served.
     */
    @Identifiable("off")
    @PathMappingExtender(path = "/off")
    public static class Off extends Ping {
    }
}
