package com.taobao.illidan.services.core;

/**
 * A reference to the service a record describes: the service object is retrieved on the first get
 * and handed back until the reference is released.
 *
 * @param <T> the type of the service object
 */
public abstract class ServiceReference<T> {

    private T service;

    /**
     * A null result from retrieve is not kept, so retrieve runs again on the next get.
     */
    public synchronized T get() {
        if (null == service) {
            service = retrieve();
        }
        return service;
    }

    /**
     * The service object already retrieved, or null.
     */
    public synchronized T cached() {
        return service;
    }

    /**
     * Forgets the service object, so the next get retrieves it again.
     */
    public synchronized void release() {
        service = null;
    }

    /**
     * Runs while the reference's lock is held, so one reference retrieves at most once at a time.
     */
    protected abstract T retrieve();
}
