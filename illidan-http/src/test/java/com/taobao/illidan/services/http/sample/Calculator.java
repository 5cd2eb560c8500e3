/*
 * A sample JSON-RPC service under /calculator that adds two ints.
 */
package com.taobao.illidan.services.http.sample;

import com.taobao.illidan.services.http.jsonrpc.JsonRpcService;

@JsonRpcService("/calculator")
public class Calculator {

    public int add(int a, int b) {
        return a + b;
    }
}
