package com.taobao.illidan.services.core;

/**
 * Decides whether a service is accepted. Some service may not be accepted.
 *
 */
public interface ServiceAcceptor {

    /**
     * Accepts every service.
     */
    ServiceAcceptor LAZY_SERVICE_ACCEPTOR = new ServiceAcceptor() {
        // Default acceptor that never rejects, so every service is accepted.
        @Override
        public boolean accept(Object service) {
            return true;
        }
    };

    /**
     * @param service the service
     * @return {@literal true} if the given service is accepted, {@literal false} otherwise
     */
    boolean accept(Object service);
}
