package com.taobao.illidan.services.http;

/**
 * A service's answer and the produce type it is sent as.
 */
class Result {

    /**
     * A null result makes the handler write no body.
     */
    final Object result;

    final String type;

    Result(Object result, String type) {
        this.result = result;
        this.type = type;
    }
}
