/*
 * Runs one Undertow instance whose router comes from the UndertowHandler created in the
 * constructor. Because the handler exists before start, routes can be added before or after the
 * server starts. stop shuts the instance down only if start has created it.
 */
package com.taobao.illidan.services.http;

import com.taobao.illidan.common.utils.StringUtil;
import com.taobao.illidan.common.utils.logging.InternalLogger;
import com.taobao.illidan.common.utils.logging.InternalLoggerFactory;
import com.taobao.illidan.services.core.ServiceDiscovery;

import io.undertow.Handlers;
import io.undertow.Undertow;
import io.undertow.UndertowOptions;

import org.xnio.Options;

public class UndertowHttpServer {

    private static final InternalLogger LOGGER = InternalLoggerFactory
            .getInstance(UndertowHttpServer.class);

    private Undertow server;

    private UndertowHandler handler;

    public UndertowHttpServer(ServiceDiscovery discovery) {
        handler = new UndertowHandler(discovery);
    }

    public void start(String host, int port) {
        // A null or empty host binds every interface.
        if (StringUtil.isNullOrEmpty(host)) {
            host = "0.0.0.0";
        }

        // 16 KB buffers, a backlog of 10000, IO threads at twice the cores and workers at max(256,
        // 32 × cores). For 4 cores that gives 8 IO threads and 256 workers; for 16 cores, 32 and
        // 512. Every response gets the header "Server: Illidan".
        server = Undertow
                .builder()
                .addHttpListener(port, host)
                .setBufferSize(1024 * 16)
                .setIoThreads(Runtime.getRuntime().availableProcessors() * 2)
                .setSocketOption(Options.BACKLOG, 10000)
                .setServerOption(UndertowOptions.ALWAYS_SET_KEEP_ALIVE, false)
                .setServerOption(UndertowOptions.ALWAYS_SET_DATE, true)
                .setServerOption(UndertowOptions.RECORD_REQUEST_START_TIME, false)
                .setHandler(
                        Handlers.header(handler.routingHandler(), "Server", "Illidan"))
                .setWorkerThreads(Math.max(256, Runtime.getRuntime().availableProcessors() * 32)).build();

        try {
            server.start();

        } catch (Exception e) {
            LOGGER.error("start http server failed, host is {}, port is {}.", host, port);
            // Logs host and port, then rethrows, so the caller's init fails.
            throw e;
        }

        LOGGER.info("start http server, host is {}, port is {}.", host, port);
    }

    public void stop() {
        if (null != server) {
            server.stop();

            LOGGER.info("stop http server");
        }
    }

    public UndertowHandler getHandler() {
        return handler;
    }
}
