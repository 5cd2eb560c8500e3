package com.taobao.illidan.services.core;

import java.util.List;

/**
 * The interface that your customized component should implement if it is aware of the settings injector.
 *
 */
public interface ServiceAdditionInfoInjectorAware {

    /**
     * Sets the list of service additional information injector.
     *
     * @param serviceAdditionInfoInjectors the list of additional information injectors
     */
    void setServiceAdditionInfoInjectors(List<ServiceAdditionInfoInjector> serviceAdditionInfoInjectors);
}
