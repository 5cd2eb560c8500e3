package com.taobao.illidan.services.core;

/**
 * the extractor of service info.
 *
 */
public interface ServiceInfoExtractor {
    /**
     * extract {@link Record} from service.
     * 
     * @param service         the service
     * @param infoInjectors   the injectors
     * @return the extracted record
     */
    Record extract(Object service, ServiceAdditionInfoInjector... infoInjectors);
}
