/*
 * Supplies the HSF-specific parts the abstract extractor needs to turn a ProviderServiceModel into
 * a Record. These are the service name, the fixed type "hsf", the target's implementation class,
 * fresh HSFMetadata, and the methods to expose as locations.
 */
package com.taobao.illidan.services.hsf;

import com.taobao.hsf.model.ProviderServiceModel;
import com.taobao.illidan.common.utils.identify.Identifiable;
import com.taobao.illidan.common.utils.logging.InternalLogger;
import com.taobao.illidan.common.utils.logging.InternalLoggerFactory;
import com.taobao.illidan.services.core.Metadata;
import com.taobao.illidan.services.core.impl.AbstractServiceInfoExtractor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Identifiable("hsf")
public class HSFServiceInfoExtractor extends AbstractServiceInfoExtractor {

    private static final InternalLogger LOGGER = InternalLoggerFactory
        .getInstance(HSFServiceInfoExtractor.class);

    @Override
    protected Collection getLocationObjects(Object service) {
        ProviderServiceModel inputService = (ProviderServiceModel) service;
        Class<?> ifClazz = inputService.getMetadata().getIfClazz();
        // Takes each public method of the service interface and looks up the same name and
        // parameter types on the implementation class, so the returned Methods belong to the
        // target class. A failed lookup is logged and that method is left out.
        Method[] methods = ifClazz.getMethods();

        Class<?> targetClass = inputService.getMetadata().getTarget().getClass();
        List<Method> dstMethods = new ArrayList<Method>();
        if (null != methods) {
            for (Method m : methods) {
                try {
                    dstMethods.add(targetClass.getMethod(m.getName(), m.getParameterTypes()));
                } catch (Exception e) {
                    LOGGER.error("this shouldn't happen", e);
                }
            }
        }
        return dstMethods;
    }

    @Override
    protected String getServiceName(Object service) {
        ProviderServiceModel inputService = (ProviderServiceModel) service;
        return inputService.getServiceName();
    }

    @Override
    protected String getServiceType(Object service) {
        return "hsf";
    }

    @Override
    protected Class getServiceClass(Object service) {
        ProviderServiceModel inputService = (ProviderServiceModel) service;
        // Reports the runtime class of the target object, not the interface class.
        return inputService.getMetadata().getTarget().getClass();
    }

    @Override
    protected Metadata createMetadata() {
        return new HSFMetadata();
    }
}
