/*
 * Publishes the objects held in the shared LocalServiceRegistry as local services. start() filters
 * those objects through the configured acceptors. For each accepted object it extracts a Record
 * with the "local" extractor and the injectors, binds that record to the object in the registry
 * and passes it to the publisher. It completes the future once every object has been handled.
 * close() empties the registry, which drops its objects and record bindings for every user of the
 * singleton.
 */
package com.taobao.illidan.services.core.local;

import com.taobao.illidan.common.utils.identify.Identifiable;
import com.taobao.illidan.common.utils.identify.Identifier;
import com.taobao.illidan.core.Future;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.ServiceAcceptor;
import com.taobao.illidan.services.core.ServiceAcceptorAware;
import com.taobao.illidan.services.core.ServiceAdditionInfoInjector;
import com.taobao.illidan.services.core.ServiceAdditionInfoInjectorAware;
import com.taobao.illidan.services.core.ServiceImporter;
import com.taobao.illidan.services.core.ServiceInfoExtractor;
import com.taobao.illidan.services.core.ServicePublisher;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * local 服务发布
 */
@Identifiable("local")
public class LocalServiceImporter implements ServiceImporter, ServiceAcceptorAware, ServiceAdditionInfoInjectorAware {

    private ServiceInfoExtractor serviceInfoExtractor = Identifier.get("local", ServiceInfoExtractor.class);
    private LocalServiceRegistry serviceRegistry = LocalServiceRegistry.getInstance();
    private Collection<ServiceAcceptor> acceptors = Collections.emptyList();
    private List<ServiceAdditionInfoInjector> infoInjectors = Collections.emptyList();

    @Override
    public void start(ServicePublisher publisher, Future<Void> future) {
        for (Object service : serviceRegistry.services()) {
            boolean acceptService = false;
            // NOTE: 存在多个接口和多个实现类，符合任何一个接收条件，都会被对外发布
            for (ServiceAcceptor acceptor : acceptors) {
                if (acceptor.accept(service)) {
                    acceptService = true;
                    break;
                }
            }
            // With no acceptors configured, every registered object is published; otherwise it
            // takes one acceptor returning true.
            if (acceptService || acceptors.isEmpty()) {
                Record record = serviceInfoExtractor.extract(service, infoInjectors
                        .toArray(new ServiceAdditionInfoInjector[infoInjectors.size()]));
                // Registering before publishing lets a LocalInvokable built for this record find
                // the object. register() never skips it here, because the object came from
                // services().
                serviceRegistry.register(record, service);
                publisher.publish(record);
            }
        }
        future.complete();
    }

    @Override
    public void close() {
        serviceRegistry.refresh();
    }

    @Override
    public void setServiceAdditionInfoInjectors(List<ServiceAdditionInfoInjector> serviceAdditionInfoInjectors) {
        synchronized (this) {
            infoInjectors = serviceAdditionInfoInjectors;
        }
    }

    @Override
    public void setServiceAcceptors(Collection<ServiceAcceptor> serviceAcceptors) {
        acceptors = serviceAcceptors;
    }
}
