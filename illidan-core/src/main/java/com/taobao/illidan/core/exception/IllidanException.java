/*
 * Unchecked base exception that passes a message, a message with cause, or only a cause straight
 * to RuntimeException's matching constructors.
 */
package com.taobao.illidan.core.exception;

/**
 * 基础异常
 */
public class IllidanException extends RuntimeException {
    private static final long serialVersionUID = 2978765739719745932L;

    public IllidanException(String message) {
        super(message);
    }

    public IllidanException(String message, Throwable cause){
        super(message, cause);
    }

    /**
     * With only a cause, Throwable sets the message to the cause's toString(), or null when the
     * cause is null.
     */
    public IllidanException(Throwable throwable){
        super(throwable);
    }
}
