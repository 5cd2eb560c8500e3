/*
 * Collects service sources and transport names through chained builder calls, then wires them into
 * service discovery when start runs. Objects, classes and package names are checked against the
 * package and class filters as they are added, and start hands them to the local service registry.
 * start then gets a ServiceDiscovery from ServiceDiscoveryFactory and registers each named
 * exporter, then each importer. Importers that ask for them receive addition-info injectors chosen
 * by the exporter names, and an acceptor built from the same filters. Filters are fixed when the
 * starter is created, and option writes into the shared Configuration that the injector lookup
 * later reads.
 */
package com.taobao.illidan.services.integration;

import com.taobao.illidan.common.utils.config.Configuration;
import com.taobao.illidan.common.utils.identify.Identifier;
import com.taobao.illidan.common.utils.logging.InternalLogger;
import com.taobao.illidan.common.utils.logging.InternalLoggerFactory;
import com.taobao.illidan.services.core.ServiceAcceptor;
import com.taobao.illidan.services.core.ServiceAcceptorAware;
import com.taobao.illidan.services.core.ServiceAdditionInfoInjector;
import com.taobao.illidan.services.core.ServiceAdditionInfoInjectorAware;
import com.taobao.illidan.services.core.ServiceDiscovery;
import com.taobao.illidan.services.core.ServiceExporter;
import com.taobao.illidan.services.core.ServiceImporter;
import com.taobao.illidan.services.core.impl.ServiceDiscoveryFactory;
import com.taobao.illidan.services.core.local.LocalServiceRegistry;
import com.taobao.illidan.services.core.local.ServiceClassInfoAcceptor;
import com.taobao.illidan.services.integration.annotation.IllidanServiceEnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * starter for illidan
 */
public class IllidanStarter {

	private static final InternalLogger LOGGER = InternalLoggerFactory.getInstance(IllidanStarter.class);

	/**
	 * Starts as an immutable empty list, as do classes and objects; each adder swaps it for an
	 * ArrayList through ensureInitialized before adding, and start sets it to null.
	 */
	private List<String> packages = Collections.emptyList();

	private List<Class<?>> classes = Collections.emptyList();

	/**
	 * Filters stay empty unless set by createWithFilters; with both empty, every class, object and
	 * package name is accepted.
	 */
	private List<String> packageFilters = Collections.emptyList();

	private List<Class<?>> classFilters = Collections.emptyList();

	private List<Object> objects = Collections.emptyList();

	/**
	 * Importer names; when none are added, registerImports falls back to hsf and local.
	 */
	private Set<String> importNames = new HashSet<String>();

	/**
	 * Drives both registerExports and the choice of addition-info injectors for importers; as a
	 * HashSet it collapses duplicates and has no fixed order.
	 */
	private Set<String> exporterNames = new HashSet<String>();

	private LocalServiceRegistry localRegistry = LocalServiceRegistry.getInstance();

	private ServiceDiscovery serviceDiscovery;

    /**
     * Set only after a start that completed without an exception.
     */
    private boolean started = false;

	private IllidanStarter() {
		super();
	}

	/**
	 * 
	 * @param clazz
	 *            a class with annotation IllidanServiceEnable, whose packages
	 *            and classes are used as filters
	 * @return a starter exporting to http
	 */
	public static IllidanStarter createWith(Class<?> clazz) {
		// IllidanServiceEnable is @Inherited, so getAnnotation also finds it on a superclass of
		// clazz.
		IllidanServiceEnable annotation = clazz.getAnnotation(IllidanServiceEnable.class);
		if (annotation == null) {
			LOGGER.error(
					"could not start illidan server since there's no @IllidanServiceEnable annotation found on class: {}",
					clazz);
			throw new IllegalArgumentException(
					"could not start illidan server since there's no @IllidanServiceEnable annotation found on class: "
							+ clazz);
		}
		// The annotation's default empty arrays give empty filters, so a bare annotation accepts
		// everything; the http exporter is added in every case.
		return createWithFilters(annotation.packages(), annotation.classes()).toHttp();
	}

	public static IllidanStarter create() {
		return new IllidanStarter();
	}

	public static IllidanStarter createWithFilters(String[] packages, Class<?>[] classes) {
		IllidanStarter starter = new IllidanStarter();
		// Filters are set only here; no later builder call changes them.
		starter.packageFilters = Arrays.asList(packages);
		starter.classFilters = Arrays.asList(classes);
		return starter;
	}

	public IllidanStarter packages(String... packageNames) {
		packages = ensureInitialized(packages);
		List<String> dstPackages = new ArrayList<String>();
		// Names match filters by substring: with filter com.foo, both com.foo.bar and com.foobar
		// pass, and with no filters every name passes.
		for (String p : packageNames) {
			if (containsPackage(p)) {
				dstPackages.add(p);
			}
		}
		this.packages.addAll(dstPackages);
		return this;
	}

	public IllidanStarter instances(Object object) {
		objects = ensureInitialized(objects);
		// Null objects and objects whose class fails filterByClass are dropped without a log line.
		if (acceptObject(object)) {
			LOGGER.info("add instance , instance is {}.", object);
			objects.add(object);
		}
		return this;
	}

	public IllidanStarter instances(Object... objects) {
		this.objects = ensureInitialized(this.objects);
		for (Object obj : objects) {
			instances(obj);
		}
		return this;
	}

	public IllidanStarter classes(Class<?>... classes) {
		this.classes = ensureInitialized(this.classes);
		List<Class<?>> dstClasses = new ArrayList<Class<?>>();
		for (Class<?> clazz : classes) {
			if (filterByClass(clazz)) {
				dstClasses.add(clazz);
			}
		}
		this.classes.addAll(dstClasses);
		return this;
	}

	public IllidanStarter option(String name, String value) {
		// Writes to the Configuration returned by getInstance at once rather than at start;
		// injectorName reads these values.
		Configuration.getInstance().config(name, value);
		return this;
	}

	public IllidanStarter fromPojo() {
		importNames.add("local");
		return this;
	}

	public IllidanStarter fromHsf() {
		importNames.add("hsf");
		return this;
	}

	public IllidanStarter from(String... importer) {
		importNames.addAll(Arrays.asList(importer));
		return this;
	}

	public IllidanStarter toHttp() {
		exporterNames.add("http");
		return this;
	}

	public IllidanStarter to(String... exporter) {
		exporterNames.addAll(Arrays.asList(exporter));
		return this;
	}

	public synchronized void start() {
    	if(started){
    		return;
    	}
		LOGGER.info("Begin to start Illidan.");
		try {
			// The registry is filled with objects, classes and packages before the discovery is
			// created.
			localRegistry.objects(objects.toArray());
			localRegistry.classes(classes.toArray(new Class[classes.size()]));
			localRegistry.packages(packages.toArray(new String[packages.size()]));
			LOGGER.info("LocalRegistry Objects are {}.", localRegistry.services());
			serviceDiscovery = ServiceDiscoveryFactory.create();
			// Exporters go first, so an unknown exporter name fails start before any importer is
			// registered.
			registerExports(serviceDiscovery);
			registerImports(serviceDiscovery);
		} catch (Exception e) {
			LOGGER.error("Start Illidan failed.", e);
			// stop closes the discovery, freeing any server it started, and the exception is rethrown
			// after logging, so started stays false and start can be called again.
			stop();
			throw e;
		}
		LOGGER.info("Start Illidan Finished.");
		started = true;
		// The lists are nulled after handing off, so builder calls after start would only
		// begin new lists that are never registered; a failed start keeps them for the next call.
		objects = null;
		classes = null;
		packages = null;
	}
	
	/**
	 * Not synchronized and never resets started, so a starter stopped after it started cannot be
	 * started again.
	 */
	public void stop(){
		if(serviceDiscovery != null){
			LOGGER.info("Begin to stop Illidan.");
			serviceDiscovery.close();
			LOGGER.info("Stop Illidan Finished.");
		}
	}

	private boolean acceptObject(Object object) {
		if (object != null && filterByClass(object.getClass())) {
			return true;
		}
		return false;
	}

	private boolean filterByClass(Class<?> clazz) {
		// Example: with classFilters [Foo.class] and no package filters, Foo is accepted and every
		// other class is rejected.
		if (classFilters.isEmpty() && packageFilters.isEmpty()) {
			return true;
		}
		// && binds tighter than ||, so the package check runs whenever the class is not listed and
		// package filters are set. Classes in the default package have the package name "".
		if (!classFilters.isEmpty() && classFilters.contains(clazz)
				|| !packageFilters.isEmpty() && containsPackage(clazz.getPackageName())) {
			return true;
		}
		return false;
	}

	private boolean containsPackage(String packageName) {
		// Empty filters accept every name, which lets packages() keep all names on a starter made
		// by create().
		if (packageFilters.isEmpty()) {
			return true;
		} else {
			for (String filter : packageFilters) {
				if (packageName.contains(filter)) {
					return true;
				}
			}
		}
		return false;
	}

	private void registerImports(ServiceDiscovery serviceDiscovery) {
		// Unlike exporters, an unknown importer name is only logged and skipped, so start can
		// succeed with no importer registered.
		String[] importers = importNames.isEmpty() ? new String[] { "hsf", "local" } : importNames
				.toArray(new String[importNames.size()]);
		for (String importerInfo : importers) {
			ServiceImporter importer = Identifier.get(importerInfo, ServiceImporter.class);
			if (importer == null) {
				LOGGER.warn("could not find importer with name {}.", importerInfo);
				continue;
			}
			LOGGER.info("begin to register importer {}.", importer);
			// Injectors and acceptors are set before register, so the importer holds them by the
			// time discovery receives it.
			injectAdditionalInfoIfNecessary(importer);
			injectServiceAcceptorIfNecessary(importer);
			serviceDiscovery.register(importer, null);
		}
	}

	private void injectServiceAcceptorIfNecessary(ServiceImporter importer) {
		if (importer instanceof ServiceAcceptorAware) {
			List<ServiceAcceptor> serviceAcceptors = new ArrayList<ServiceAcceptor>();
			// The acceptor is built from the starter's own filter lists.
			serviceAcceptors.add(new ServiceClassInfoAcceptor(packageFilters, classFilters));
			LOGGER.info("set serviceAcceptors {} to importer {}.", serviceAcceptors, importer);
			((ServiceAcceptorAware) importer).setServiceAcceptors(serviceAcceptors);
		}
	}

	private void injectAdditionalInfoIfNecessary(ServiceImporter importer) {
		if (importer instanceof ServiceAdditionInfoInjectorAware) {
			List<ServiceAdditionInfoInjector> infoInjectors = getInfoInjectors(exporterNames);
			LOGGER.info("set serviceAdditionInfoInjectors {} to importer {}.", infoInjectors, importer);
			((ServiceAdditionInfoInjectorAware) importer).setServiceAdditionInfoInjectors(infoInjectors);
		}
	}

	private List<ServiceAdditionInfoInjector> getInfoInjectors(Set<String> exporterNames) {
		Map<String, ServiceAdditionInfoInjector> infoInjectors = Identifier.get(ServiceAdditionInfoInjector.class);
		List<ServiceAdditionInfoInjector> result = new ArrayList<ServiceAdditionInfoInjector>();
		// Yields one injector per exporter name; an exporter without a matching injector throws,
		// which makes start stop the discovery and rethrow.
		for (String exportName : exporterNames) {
			String injectorName = injectorName(exportName);
			if (!infoInjectors.containsKey(injectorName)) {
				LOGGER.error("could not find injector {}", injectorName);
				throw new IllegalArgumentException("could not find injector " + injectorName);
			}
			result.add(infoInjectors.get(injectorName));
		}
		return result;
	}

	private String injectorName(String exporterName) {
		// Example: exporter http with option illidan.http.injector set to x gives the key http:x.
		String injectName = Configuration.getConfig("illidan." + exporterName + ".injector");
		return exporterName + ":" + injectName;
	}

	private void registerExports(ServiceDiscovery serviceDiscovery) {
		for (String exporterName : exporterNames) {
			ServiceExporter exporter = Identifier.get(exporterName, ServiceExporter.class);
			// A null lookup result fails start with IllegalArgumentException.
			if (exporter == null) {
				LOGGER.error("could not find exporter {}", exporterName);
				throw new IllegalArgumentException("could not find exporter " + exporterName);
			}
			LOGGER.info("register service exporter {}", exporter);
			serviceDiscovery.register(exporter);
		}
	}

	private static <T> List<T> ensureInitialized(List<T> list) {
		// An empty list, including the initial immutable one, is replaced by a fresh ArrayList,
		// and so is the null that start leaves, so builder calls after start do not throw.
		return list == null || list.isEmpty() ? new ArrayList<T>() : list;
	}

}
