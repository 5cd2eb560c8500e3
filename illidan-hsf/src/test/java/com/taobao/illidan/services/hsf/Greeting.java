package com.taobao.illidan.services.hsf;

/**
 * Provider interface the tests publish and then call through HSFInvokable by method name.
 */
public interface Greeting {

    String greet(String name, int times);
}
