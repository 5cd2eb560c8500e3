package com.taobao.illidan.services.core;

/**
 * Makes a service being able to perform a refresh operation.
 */
public interface Refreshable {

    /**
     * Refreshes the service.
     */
    void refresh();
}
