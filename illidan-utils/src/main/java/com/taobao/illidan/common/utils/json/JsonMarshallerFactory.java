package com.taobao.illidan.common.utils.json;

import com.taobao.illidan.common.utils.ServiceHelper;

/**
 * @ClassName JsonMarshallerFactory
 * @Description Json序列化客户端的工厂类
 */
public interface JsonMarshallerFactory {

    /**
     * The constant factory.
     */
    static final JsonMarshallerFactory factory = ServiceHelper.loadFactory(JsonMarshallerFactory.class);

    /**
     * Gets json marshaller instance.
     *
     * @return the json marshaller instance
     */
    JsonMarshaller getInstance();
}
