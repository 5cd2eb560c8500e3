/*
 * Implements JsonMarshaller with fastjson. Both encode methods share one helper that differs only
 * in pretty formatting, and fastjson errors become the project's EncodeException or
 * DecodeException.
 */
package com.taobao.illidan.common.utils.json.fastjson;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.taobao.illidan.common.utils.json.DecodeException;
import com.taobao.illidan.common.utils.json.EncodeException;
import com.taobao.illidan.common.utils.json.JsonMarshaller;

/**
 * @ClassName FastJsonMarshaller
 * @Description JsonMarshaller backed by fastjson.
 */
public class FastJsonMarshaller implements JsonMarshaller {

	@Override
	public String encode(Object obj) throws EncodeException {
		return encode(obj, false);
	}

	@Override
	public String encodePrettily(Object obj) throws EncodeException {
		return encode(obj, true);
	}

	/**
	 * Only the message of fastjson's JSONException is carried into EncodeException.
	 */
	private static String encode(Object obj, boolean prettyFormat) {
		try {
			return JSON.toJSONString(obj, prettyFormat);
		} catch (JSONException e) {
			throw new EncodeException("Failed to encode as JSON: " + e.getMessage());
		}
	}

	@Override
	public <T> T decodeValue(String str, Class<T> clazz) throws DecodeException {
		try {
			// Parsing failures reported as JSONException are rethrown as DecodeException with the
			// same message text.
			return JSON.parseObject(str, clazz);
		} catch (JSONException e) {
			throw new DecodeException("Failed to decode: " + e.getMessage());
		}
	}
}
