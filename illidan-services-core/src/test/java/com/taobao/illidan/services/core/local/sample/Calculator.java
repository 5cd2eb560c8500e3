/*
 * Sample service with an int addition method, implementing Named.
 */
package com.taobao.illidan.services.core.local.sample;

public class Calculator implements Named {

    public int add(int a, int b) {
        return a + b;
    }

    @Override
    public String name() {
        return "calculator";
    }
}
