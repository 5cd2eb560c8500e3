/*
 * Hands out one shared FastJsonMarshaller through getInstance.
 */
package com.taobao.illidan.common.utils.json.fastjson;

import com.taobao.illidan.common.utils.json.JsonMarshaller;
import com.taobao.illidan.common.utils.json.JsonMarshallerFactory;

/**
 * @ClassName FastJsonMarshallerFactory
 * @Description FastJsonMarshaller Factory
 */
public class FastJsonMarshallerFactory implements JsonMarshallerFactory {

	/**
	 * Static, so it is built once when the class initializes and every factory instance returns
	 * this same object.
	 */
	private static FastJsonMarshaller marshaller =
			          new FastJsonMarshaller();

	@Override
	public JsonMarshaller getInstance() {
		return marshaller;
	}
}
