/*
 * Service type named "local". Its references resolve to a LocalInvokable that calls the object
 * registered for the Record in the same JVM.
 */
package com.taobao.illidan.services.core.local;

import com.taobao.illidan.common.utils.identify.Identifiable;
import com.taobao.illidan.services.core.Invokable;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.ServiceReference;
import com.taobao.illidan.services.core.impl.AbstractServiceType;

/**
 * local调用的服务实现，正常情况通过查询registry获取对象，然后在本地JVM进行内部调用
 */
@Identifiable("local")
public class LocalServiceType extends AbstractServiceType {

    public static final String TYPE = "local";

    @Override
    public String name() {
        return TYPE;
    }

    @Override
    protected ServiceReference createNewServiceReference(final Record record) {
        return new ServiceReference<Invokable>() {

            // Each retrieval builds a new LocalInvokable. That invokable looks the object up in
            // the registry at that moment, so the record must be registered by then.
            @Override
            protected Invokable retrieve() {
                return new LocalInvokable(record);
            }
        };
    }
}
