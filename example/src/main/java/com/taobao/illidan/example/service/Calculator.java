package com.taobao.illidan.example.service;

import com.taobao.illidan.services.http.jsonrpc.JsonRpcService;

/**
 * A plain class, answering JSON-RPC 2.0 on /calculator.
 */
@JsonRpcService("/calculator")
public class Calculator {

    /**
     * Int addition wraps on overflow, e.g. Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
     */
    public int add(int a, int b) {
        return a + b;
    }
}
