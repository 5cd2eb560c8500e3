package com.taobao.illidan.example;

import com.taobao.illidan.example.service.Calculator;
import com.taobao.illidan.example.service.GreetingResource;
import com.taobao.illidan.example.service.ItemController;
import com.taobao.illidan.services.integration.annotation.IllidanServiceEnable;
import com.taobao.illidan.services.integration.spring.IllidanBeanPostProcessor;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The host's part: a Spring context holding IllidanBeanPostProcessor, which publishes the services
 * over HTTP when the context is refreshed and stops them when it is closed.
 */
@IllidanServiceEnable(packages = "com.taobao.illidan.example.service")
public class IllidanExample {

    public static void main(String[] args) throws InterruptedException {
        // This constructor registers the listed classes and refreshes the context at once, which
        // is when the services get published.
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
                IllidanBeanPostProcessor.class, IllidanExample.class, Calculator.class, GreetingResource.class,
                ItemController.class);
        context.registerShutdownHook();
        // Joining its own thread never returns, so the process stays up until a shutdown closes
        // the context.
        Thread.currentThread().join();
    }
}
