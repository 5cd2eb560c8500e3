/*
 * Sample bean whose one method, times, is called over JSON-RPC.
 */
package com.taobao.illidan.services.integration.spring.sample;

public class Multiplier {

    public int times(int a, int b) {
        return a * b;
    }
}
