package com.taobao.illidan.services.core;

import java.util.Collection;

/**
 * The interface that your customized component should implement if it is aware of the acceptor.
 *
 */

public interface ServiceAcceptorAware {

    /**
     * Sets the list of service acceptor.
     *
     * @param serviceAcceptors the list of acceptors
     */
    void setServiceAcceptors(Collection<ServiceAcceptor> serviceAcceptors);
}
