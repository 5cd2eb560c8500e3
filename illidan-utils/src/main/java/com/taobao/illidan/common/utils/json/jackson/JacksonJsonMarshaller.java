/*
 * Implements JsonMarshaller on one Jackson ObjectMapper. Compact and pretty encoding differ only
 * in the writer handed to a shared helper, and Jackson processing errors become EncodeException or
 * DecodeException.
 */
package com.taobao.illidan.common.utils.json.jackson;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.taobao.illidan.common.utils.json.DecodeException;
import com.taobao.illidan.common.utils.json.EncodeException;
import com.taobao.illidan.common.utils.json.JsonMarshaller;

/**
 * @ClassName JacksonJsonMarshaller
 * @Description JsonMarshaller backed by a Jackson ObjectMapper.
 */
public class JacksonJsonMarshaller implements JsonMarshaller {

	/**
	 * Created once per marshaller and shared by every call; an ObjectMapper can be used from many
	 * threads once configured.
	 */
	private final ObjectMapper mapper = new ObjectMapper();

	@Override
	public String encode(Object obj) throws EncodeException {
		return encode(mapper.writer(), obj);
	}

	@Override
	public String encodePrettily(Object obj) throws EncodeException {
		return encode(mapper.writerWithDefaultPrettyPrinter(), obj);
	}

	/**
	 * The plain and the pretty writer both come from the same mapper, so they share its settings.
	 */
	private static String encode(ObjectWriter writer, Object obj) {
		try {
			return writer.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			throw new EncodeException("Failed to encode as JSON: " + e.getMessage());
		}
	}

	@Override
	public <T> T decodeValue(String str, Class<T> clazz) throws DecodeException {
		try {
			return mapper.readValue(str, clazz);
		} catch (JsonProcessingException e) {
			throw new DecodeException("Failed to decode: " + e.getMessage());
		}
	}
}
