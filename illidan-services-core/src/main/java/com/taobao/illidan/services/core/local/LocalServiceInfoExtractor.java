/*
 * Supplies the local-specific pieces that AbstractServiceInfoExtractor combines into a Record. The
 * service's runtime class gives both its name and its class, its type is "local", and its metadata
 * is a LocalMetadata.
 */
package com.taobao.illidan.services.core.local;

import com.taobao.illidan.common.utils.identify.Identifiable;
import com.taobao.illidan.services.core.Metadata;
import com.taobao.illidan.services.core.impl.AbstractServiceInfoExtractor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * local服务信息提取
 */
@Identifiable("local")
public class LocalServiceInfoExtractor extends AbstractServiceInfoExtractor {

    /**
     * Locations are all public methods, inherited ones included, except those declared by Object.
     * This is the same set LocalInvokable indexes by name for call().
     */
    @Override
    protected Collection getLocationObjects(Object service) {
        Method[] methods = service.getClass().getMethods();
        List<Method> result = new ArrayList<Method>();
        for (Method method : methods) {
            if (!method.getDeclaringClass().equals(Object.class)) {
                result.add(method);
            }
        }
        return result;
    }

    @Override
    protected String getServiceName(Object service) {
        return service.getClass().getName();
    }

    @Override
    protected String getServiceType(Object service) {
        return LocalServiceType.TYPE;
    }

    @Override
    protected Class getServiceClass(Object service) {
        return service.getClass();
    }

    @Override
    protected Metadata createMetadata() {
        return new LocalMetadata();
    }
}
