package com.taobao.illidan.services.core;

import java.util.Collection;

/**
 * the injector of addition information for {@link Record} 
 *
 */
public interface ServiceAdditionInfoInjector {
    /**
     * inject service info to record.
     * 
     * @param record     service record to be registered.
     * @param clazz      the class of service bean.
     */
    void injectServiceInfo(Record record, Class<?> clazz);

    /**
     * inject location info to record.
     * 
     * @param record          service record to be registered.
     * @param serviceMethods  method of service
     */
    void injectLocationInfo(Record record, Collection serviceMethods);

    /**
     * the type of additional info handled by this injector
     * 
     * @return   the additional info type
     */
    String getAdditionalInfoType();
}
