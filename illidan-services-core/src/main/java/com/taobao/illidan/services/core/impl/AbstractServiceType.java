/*
 * Returns one ServiceReference per record, cached in the ServiceRepository singleton, and leaves
 * building new references to subclasses.
 */
package com.taobao.illidan.services.core.impl;

import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.ServiceReference;
import com.taobao.illidan.services.core.ServiceType;

/**
 * the abstract implementation of ServiceType.
 * 
 *
 */
public abstract class AbstractServiceType implements ServiceType {
    private ServiceRepository serviceRepository = ServiceRepository.getInstance();

    @Override
    public final ServiceReference get(Record record) {
        // On a cache miss a new reference is created and offered to the repository. If add returns
        // a non-null reference, that one is returned instead of the new one; otherwise the new one
        // is returned.
        ServiceReference result = serviceRepository.get(record);
        if (null == result) {
            ServiceReference r = createNewServiceReference(record);
            result = serviceRepository.add(record, r);
            if (null == result) {
                result = r;
            }
        }
        return result;
    }

    /**
     * create service reference
     * 
     * @param record   record as an argument
     * @return service reference
     */
    protected abstract ServiceReference createNewServiceReference(Record record);

}
