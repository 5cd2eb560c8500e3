package com.taobao.illidan.common.utils.json;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @ClassName JsonObject
 * @Description A JSON object over a map of plain values; it parses, encodes and copies through
 * JsonMarshallerFactory.factory.
 */
public class JsonObject {

    private final Map<String, Object> map;

    public JsonObject() {
        // LinkedHashMap keeps insertion order, so encode writes keys in the order they were put.
        this(new LinkedHashMap<String, Object>());
    }

    /**
     * Throws DecodeException when the text is not a JSON object.
     */
    @SuppressWarnings("unchecked")
    public JsonObject(String json) {
        this(marshaller().decodeValue(json, Map.class));
    }

    /**
     * Wraps the map without copying it.
     */
    public JsonObject(Map<String, Object> map) {
        this.map = map;
    }

    public JsonObject copy() {
        // Deep copy by encoding then decoding; a value the marshaller cannot write throws
        // EncodeException.
        return (JsonObject) marshaller().checkAndCopy(map, true);
    }

    /**
     * Throws ClassCastException when the value is not a string.
     */
    public String getString(String key) {
        return (String) map.get(key);
    }

    public Integer getInteger(String key) {
        Number number = (Number) map.get(key);
        // A missing or null value gives null; 2.9 gives 2, and a value that is not a number throws
        // ClassCastException.
        return null == number ? null : number.intValue();
    }

    /**
     * A nested object comes back as a JsonObject and an array as a JsonArray.
     */
    public Object getValue(String key) {
        // Not copied: a change made through the returned wrapper reaches this object's map.
        return marshaller().checkAndCopy(map.get(key), false);
    }

    public JsonObject put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public String encode() {
        return marshaller().encode(map);
    }

    @Override
    public String toString() {
        return encode();
    }

    private static JsonMarshaller marshaller() {
        return JsonMarshallerFactory.factory.getInstance();
    }
}
