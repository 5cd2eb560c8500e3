package com.taobao.illidan.services.core;

/**
 * Represent the status of a service.
 */
public enum Status {
    /**
     * UP is the status extractors give new records by default.
     */
    UP,
    DOWN,
    OUT_OF_SERVICE,
    UNKNOWN
}
