package com.taobao.illidan.services.core;

/**
 * Invokes a service call by "location" (method name).
 *
 */
public interface Invokable {

    /**
     * Returns the object whose methods call(...) dispatches to by location.
     */
    Object getServiceObject();

    /**
     * Calls the service at the given location.
     * 
     * @param location the location (method name) to call
     * @param args arguments
     * @return the result
     */
    Object call(String location, Object... args) throws Exception;
}
