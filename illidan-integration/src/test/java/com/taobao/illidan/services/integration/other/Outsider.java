/*
 * Like Adder, but add subtracts: add(5, 3) gives 2.
 */
package com.taobao.illidan.services.integration.other;

public class Outsider {

    public int add(int a, int b) {
        return a - b;
    }
}
