/*
 * A plain class whose add returns the int sum, wrapping on overflow.
 */
package com.taobao.illidan.services.integration.sample;

public class Adder {

    public int add(int a, int b) {
        return a + b;
    }
}
