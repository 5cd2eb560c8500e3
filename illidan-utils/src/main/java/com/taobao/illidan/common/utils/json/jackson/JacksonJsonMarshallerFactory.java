/*
 * Hands out one shared JacksonJsonMarshaller through getInstance.
 */
package com.taobao.illidan.common.utils.json.jackson;

import com.taobao.illidan.common.utils.json.JsonMarshaller;
import com.taobao.illidan.common.utils.json.JsonMarshallerFactory;

/**
 * @ClassName JacksonJsonMarshallerFactory
 * @Description Jackson JsonMarshaller 工厂类
 */
public class JacksonJsonMarshallerFactory implements JsonMarshallerFactory {

	/**
	 * Static, so it is built once at class initialization and shared by every factory instance and
	 * every caller.
	 */
	private static JacksonJsonMarshaller marshaller =
			          new JacksonJsonMarshaller();

	@Override
	public JsonMarshaller getInstance() {
		return marshaller;
	}
}
