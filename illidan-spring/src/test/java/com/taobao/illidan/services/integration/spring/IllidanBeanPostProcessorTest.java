/*
 * Starts a Spring context with the Illidan post processor and checks when the HTTP service comes
 * up. Before each test a free loopback port is chosen and written into configuration. A JSON-RPC
 * call is made while the context runs, and the port is checked to be free again after close.
 */
package com.taobao.illidan.services.integration.spring;

import static org.junit.Assert.assertEquals;

import com.taobao.illidan.common.utils.config.Configuration;
import com.taobao.illidan.services.integration.spring.sample.EnabledConfig;
import com.taobao.illidan.services.integration.spring.sample.Multiplier;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.support.GenericBeanDefinition;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class IllidanBeanPostProcessorTest {

    private int port;

    @Before
    public void freePort() throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed at once so the server can
        // bind that port later.
        try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        Configuration.getInstance().config("illidan.http.host", "127.0.0.1");
        Configuration.getInstance().config("illidan.http.port", String.valueOf(port));
    }

    private void assertPortFree() throws Exception {
        // Binding succeeds only when nothing listens on the port; otherwise the constructor throws
        // and the test fails.
        new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")).close();
    }

    @Test
    public void refreshStartsAndCloseStops() throws Exception {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.register(IllidanBeanPostProcessor.class, EnabledConfig.class, Multiplier.class);
        GenericBeanDefinition template = new GenericBeanDefinition();
        template.setBeanClass(Multiplier.class);
        // An abstract Multiplier definition checks that refresh tolerates a bean definition Spring
        // never instantiates.
        template.setAbstract(true);
        context.registerBeanDefinition("template", template);
        context.refresh();
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/"
                    + Multiplier.class.getName())).POST(HttpRequest.BodyPublishers.ofString(
                    "{\"jsonrpc\":\"2.0\",\"method\":\"times\",\"params\":[6,7],\"id\":2}")).build();
            // times with 6 and 7 gives 42; the reply echoes id 2 with its keys in this order.
            assertEquals("{\"id\":2,\"jsonrpc\":\"2.0\",\"result\":42}",
                    HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
        } finally {
            // Closing in finally stops the server even when the call fails.
            context.close();
        }
        assertPortFree();
    }

    @Test
    public void noAnnotatedBeanStartsNothing() throws Exception {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
                IllidanBeanPostProcessor.class, Multiplier.class);
        assertPortFree();
        context.close();
    }

    @Test(expected = IllegalStateException.class)
    public void twoAnnotatedBeansAreRefused() {
        // EnabledConfig and its nested Another both carry the enabling annotation, which the
        // context is expected to refuse.
        new AnnotationConfigApplicationContext(IllidanBeanPostProcessor.class, EnabledConfig.class,
                EnabledConfig.Another.class);
    }
}
