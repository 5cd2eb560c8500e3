/*
 * Stand-in for the maker's fastjson, which may not be taken from a registry: only the members that
 * FastJsonMarshaller calls, handing on to Jackson.
 */
package com.alibaba.fastjson;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Static entry points for writing and reading JSON.
 */
public abstract class JSON {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String toJSONString(Object object, boolean prettyFormat) {
        try {
            // Jackson rejects beans without properties, which fastjson writes as {}.
            return prettyFormat ? MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(object)
                    : MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new JSONException("could not write " + object + " as JSON", e);
        }
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return MAPPER.readValue(text, clazz);
        } catch (JsonProcessingException e) {
            throw new JSONException("could not read " + clazz.getName() + " from " + text, e);
        }
    }
}
