package com.taobao.illidan.common.utils.json;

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
	 * @param obj  the obj
	 * @param copy the copy
	 * @return object object
	 */
	Object checkAndCopy(Object obj, boolean copy);
}
