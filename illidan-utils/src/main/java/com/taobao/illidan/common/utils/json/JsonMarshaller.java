package com.taobao.illidan.common.utils.json;

import java.util.List;
import java.util.Map;

/**
 * @ClassName JsonMarshaller
 * @Description Json语义序列化客户端
 */
public interface JsonMarshaller {

	/**
	 * 序列化json
	 *
	 * @param obj the obj
	 * @return string string
	 * @throws EncodeException the encode exception
	 */
	String encode(Object obj) throws EncodeException;

	/**
	 * 格式化序列化json
	 *
	 * @param obj the obj
	 * @return string string
	 * @throws EncodeException the encode exception
	 */
	String encodePrettily(Object obj) throws EncodeException;

	/**
	 * 反序列化json
	 *
	 * @param <T>   the type parameter
	 * @param str   the str
	 * @param clazz the clazz
	 * @return t t
	 * @throws DecodeException the decode exception
	 */
	<T> T decodeValue(String str, Class<T> clazz) throws DecodeException;

	/**
	 * 检查转换对象
	 *
	 * A Map becomes a JsonObject and a List a JsonArray, copied through this marshaller when copy
	 * is true; any other value is returned as it is.
	 *
	 * @param obj  the obj
	 * @param copy the copy
	 * @return object object
	 */
	@SuppressWarnings("unchecked")
	default Object checkAndCopy(Object obj, boolean copy) {
		if (obj instanceof Map) {
			return new JsonObject(copy ? decodeValue(encode(obj), Map.class) : (Map<String, Object>) obj);
		}
		if (obj instanceof List) {
			return new JsonArray(copy ? decodeValue(encode(obj), List.class) : (List<Object>) obj);
		}
		return obj;
	}
}
