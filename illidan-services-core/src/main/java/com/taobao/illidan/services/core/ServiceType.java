package com.taobao.illidan.services.core;

/**
 * Service Types..
 *
 */
public interface ServiceType {

    /**
     * @return the service type name.
     */
    String name();

    /**
     * get service reference
     * 
     * @param record the record identifying the service to lookup.
     * @return the service reference
     */
    ServiceReference get(Record record);
}
