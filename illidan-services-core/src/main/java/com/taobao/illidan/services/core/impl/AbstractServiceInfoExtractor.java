/*
 * Builds a Record describing a service object, with subclasses supplying its type, name, class,
 * metadata and the objects used as locations. extract first fills in type, initial status, name,
 * locations and metadata. It then gives each injector the record along with the service class and
 * the location objects, in the order the injectors were passed.
 */
package com.taobao.illidan.services.core.impl;

import com.taobao.illidan.services.core.Locations;
import com.taobao.illidan.services.core.Metadata;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.ServiceAdditionInfoInjector;
import com.taobao.illidan.services.core.ServiceInfoExtractor;
import com.taobao.illidan.services.core.Status;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * the abstract implementation of ServiceInfoExtractor.
 * 
 *
 */
public abstract class AbstractServiceInfoExtractor implements ServiceInfoExtractor {

    @Override
    public final Record extract(Object service, ServiceAdditionInfoInjector... infoInjectors) {
        Record record = extractServiceInfo(service);

        for (ServiceAdditionInfoInjector infoInjector : infoInjectors) {
            infoInjector.injectServiceInfo(record, getServiceClass(service));
            infoInjector.injectLocationInfo(record, getLocationObjects(service));
        }

        return record;
    }

    /**
     * Each location object is cast to Method, so getLocationObjects must return only Method
     * instances or a ClassCastException follows. Each method name maps to its parameter type
     * names: for example, save(String, int) gives save -> [java.lang.String, int]. Overloads share
     * one name, so which entry survives depends on Locations.put.
     */
    private Locations collectLocationInfo(Object serviceObject) {
        Locations locations = new Locations();
        Collection locationObjects = getLocationObjects(serviceObject);
        for (Object locationObject : locationObjects) {
            Method method = (Method)locationObject;
            String methodLocation = method.getName();
            Class<?>[] parameterTypes = method.getParameterTypes();
            List<String> parameterTypeNames = new ArrayList<>();
            for (Class<?> clazz : parameterTypes) {
                parameterTypeNames.add(clazz.getName());
            }
            locations.put(methodLocation, parameterTypeNames.toArray(new String[parameterTypeNames.size()]));
        }
        return locations;
    }

    private Record extractServiceInfo(Object service) {
        // The metadata is stored under the service type string, which comes from a second call to
        // getServiceType.
        return new Record().setType(getServiceType(service)).setStatus(getServiceInitStatus(service))
            .setName(getServiceName(service)).setLocations(collectLocationInfo(service))
            .setMetadata(getServiceType(service), createMetadata());
    }

    /**
     * get init status of service
     * 
     * @param service  the service
     * @return the init status
     */
    protected Status getServiceInitStatus(Object service) {
        // Subclasses may override this to start a service in another Status; the default is UP.
        return Status.UP;
    }

    /**
     * create metadata of the service
     * 
     * @return  the metadata for the service
     */
    protected abstract Metadata createMetadata();

    protected abstract Class getServiceClass(Object service);

    protected abstract Collection getLocationObjects(Object service);

    protected abstract String getServiceName(Object service);

    protected abstract String getServiceType(Object service);
}
