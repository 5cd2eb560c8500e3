/*
 * Imports this application's HSF provider services. On start, and on each later refresh, it reads
 * all provided services from the HSF application model. It then publishes a Record for each
 * provider that was absent from the previous snapshot. A new provider must pass every configured
 * acceptor, and its record is built by the hsf ServiceInfoExtractor with the current injectors.
 * start acts at most once and only while importing is enabled, and refresh throws until start has
 * acted.
 */
package com.taobao.illidan.services.hsf;

import com.taobao.hsf.model.ApplicationModel;
import com.taobao.hsf.model.ProviderServiceModel;
import com.taobao.illidan.common.utils.StringUtil;
import com.taobao.illidan.common.utils.config.Configuration;
import com.taobao.illidan.common.utils.identify.Identifiable;
import com.taobao.illidan.common.utils.identify.Identifier;
import com.taobao.illidan.common.utils.logging.InternalLogger;
import com.taobao.illidan.common.utils.logging.InternalLoggerFactory;
import com.taobao.illidan.core.Future;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.Refreshable;
import com.taobao.illidan.services.core.ServiceAcceptor;
import com.taobao.illidan.services.core.ServiceAcceptorAware;
import com.taobao.illidan.services.core.ServiceAdditionInfoInjector;
import com.taobao.illidan.services.core.ServiceAdditionInfoInjectorAware;
import com.taobao.illidan.services.core.ServiceImporter;
import com.taobao.illidan.services.core.ServiceInfoExtractor;
import com.taobao.illidan.services.core.ServicePublisher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@Identifiable("hsf")
public class HSFServiceImporter implements ServiceImporter, ServiceAcceptorAware, ServiceAdditionInfoInjectorAware,
                               Refreshable {

    private static final InternalLogger LOGGER = InternalLoggerFactory.getInstance(HSFServiceImporter.class);

    /**
     * Resolved once, when the importer is built, from the extractor registered under the
     * identifier hsf.
     */
    private ServiceInfoExtractor serviceInfoExtractor = Identifier.get("hsf", ServiceInfoExtractor.class);

    /**
     * Empty by default, so until the setters are called every provider is accepted and no injector
     * is applied.
     */
    private Collection<ServiceAcceptor> acceptors = Collections.emptyList();

    private List<ServiceAdditionInfoInjector> infoInjectors = Collections.emptyList();

    /**
     * Snapshot from the last import; a refresh publishes only providers missing from it.
     */
    private Collection<ProviderServiceModel> loadedProviders = new ArrayList<ProviderServiceModel>();

    private AtomicBoolean started = new AtomicBoolean(false);

    private ServicePublisher publisher;

    @Override
    public void start(ServicePublisher publisher, Future<Void> future) {
        // When import is disabled, returns without completing the future and without marking the
        // importer started, so a later refresh throws.
        if (!shouldImportHsf()) {
            return ;
        }
        // compareAndSet lets only the first caller go on; later calls return without completing
        // their future.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        this.publisher = publisher;
        refreshProviders();
        future.complete();
    }

    public static boolean shouldImportHsf() {
        String enable = Configuration.getConfig("illidan.hsf.import.enable");
        // A missing or empty setting counts as enabled. Any other value goes through
        // Boolean.valueOf, so only "true", in any letter case, enables import, and "yes" disables
        // it.
        return StringUtil.isNotNullOrEmpty(enable) ? Boolean.valueOf(enable) : true;
    }

    private synchronized void refreshProviders() {
        Collection<ProviderServiceModel> newProviders = ApplicationModel.instance().allProvidedServices();
        Collection<ProviderServiceModel> oldProviders = loadedProviders;
        LOGGER.info("refresh Providers newProviders are {} , oldProviders are {}.", newProviders, oldProviders);
        // Runs only when at least one current provider is absent from the snapshot; otherwise the
        // old snapshot is kept unchanged.
        if (!oldProviders.containsAll(newProviders)) {
            // Locks the old collection while the field is then replaced, so later refreshes lock a
            // different object; refreshes themselves run one at a time under the importer's lock.
            synchronized (loadedProviders) {
                LOGGER.info("refresh providers, providers are {}.", newProviders);
                importHsfProviders(oldProviders, newProviders);
                loadedProviders = newProviders;
            }
        }
    }

    private void importHsfProviders(Collection<ProviderServiceModel> loadedProviders,
                                    Collection<ProviderServiceModel> providers) {
        if (providers == null || providers.isEmpty()) {
            return;
        }
        for (ProviderServiceModel provider : providers) {
            // Providers present in the previous snapshot are skipped, so a refresh publishes only
            // newcomers.
            if (!loadedProviders.contains(provider)) {
                boolean accepted = true;
                // The first acceptor that rejects the provider stops the loop and drops that
                // provider.
                for (ServiceAcceptor acceptor : acceptors) {
                    if (!acceptor.accept(provider.getServiceInstance())) {
                        accepted = false;
                        break;
                    }
                }
                LOGGER.info("providers acceptor result is {}, provider is {}.", accepted, provider.getServiceInstance());
                if (accepted) {
                    // The injector list is turned into an array at each publication, so a list
                    // replaced through the setter applies to records built after that.
                    Record record = serviceInfoExtractor.extract(provider,
                        infoInjectors.toArray(new ServiceAdditionInfoInjector[infoInjectors.size()]));
                    publisher.publish(record);
                }
            }
        }
    }

    @Override
    public void close() {
    }

    @Override
    public void setServiceAdditionInfoInjectors(List<ServiceAdditionInfoInjector> serviceAdditionInfoInjectors) {
        synchronized (this) {
            this.infoInjectors = serviceAdditionInfoInjectors;
        }
    }

    @Override
    public void setServiceAcceptors(Collection<ServiceAcceptor> serviceAcceptors) {
        this.acceptors = serviceAcceptors;
    }

    @Override
    public void refresh() {
        if (!started.get()) {
            throw new IllegalStateException("Refresh must invoked after start.");
        }
        refreshProviders();
    }
}
