/*
 * Stand-in for the maker's fastjson, which may not be taken from a registry: only the members that
 * FastJsonMarshaller calls, handing on to Jackson.
 */
package com.alibaba.fastjson;

/**
 * Thrown when a value cannot be written as JSON or read from it.
 */
public class JSONException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * The only constructor; fastjson also has no-argument and message-only ones.
     */
    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
