/*
 * Fills a record's hsf metadata with fixed values: group HSF, version 1.0.0, and the name of the
 * first interface found on the service class or its superclasses.
 */
package com.taobao.illidan.services.hsf;

import com.taobao.illidan.common.utils.identify.Identifiable;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.ServiceAdditionInfoInjector;

import java.util.Collection;

@Identifiable("hsf:simple")
public class SimpleHSFInfoInjector implements ServiceAdditionInfoInjector {

    @Override
    public void injectServiceInfo(Record record, Class<?> service) {
        // Creates and attaches metadata when the record has none, so later readers find an hsf
        // entry.
        HSFMetadata hsfMetadata = (HSFMetadata) record.getMetadata(getAdditionalInfoType());
        if (null == hsfMetadata) {
            hsfMetadata = new HSFMetadata();
            record.setMetadata("hsf", hsfMetadata);
        }
        Class<?> intf = findFirstInterface(service);
        if (null == intf) {
            throw new IllegalArgumentException("can not inject hsf info without interface. service object is "
                                               + service);
        }
        hsfMetadata.setGroup("HSF");
        hsfMetadata.setVersion("1.0.0");
        hsfMetadata.setInterfaceName(intf.getName());
    }

    /**
     * Walks up the superclass chain and returns the first declared interface of the nearest class
     * that has one. For B extends A, where only A implements Runnable, it returns Runnable;
     * reaching Object gives null.
     */
    private Class<?> findFirstInterface(Class<?> service) {
        if (Object.class.equals(service)) {
            return null;
        }
        Class<?>[] interfaces = service.getInterfaces();
        if (null != interfaces && 0 != interfaces.length) {
            return interfaces[0];
        }
        return findFirstInterface(service.getSuperclass());
    }

    @Override
    public void injectLocationInfo(Record record, Collection locationObjects) {

    }

    @Override
    public String getAdditionalInfoType() {
        return "hsf";
    }

}
