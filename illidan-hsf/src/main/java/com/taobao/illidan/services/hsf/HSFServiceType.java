/*
 * Registers the hsf service type, whose references produce an HSFInvokable for the record they
 * were created with.
 */
package com.taobao.illidan.services.hsf;

import com.taobao.illidan.common.utils.identify.Identifiable;
import com.taobao.illidan.services.core.Invokable;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.ServiceReference;
import com.taobao.illidan.services.core.impl.AbstractServiceType;

@Identifiable("hsf")
public class HSFServiceType extends AbstractServiceType {

    public static final String TYPE = "hsf";

    @Override
    public String name() {
        return TYPE;
    }

    @Override
    protected ServiceReference createNewServiceReference(final Record record) {
        // Each retrieve builds a new HSFInvokable, but all of them share HSFInvokable's static
        // caches, so consumer beans are not re-created.
        return new ServiceReference<Invokable>() {
            @Override
            protected Invokable retrieve() {
                return new HSFInvokable(record);
            }
        };
    }

}
