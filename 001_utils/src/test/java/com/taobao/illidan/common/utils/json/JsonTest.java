package com.taobao.illidan.common.utils.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.illidan.common.utils.json.fastjson.FastJsonMarshallerFactory;
import com.taobao.illidan.common.utils.json.jackson.JacksonJsonMarshaller;

import java.util.Arrays;

import org.junit.Test;

public class JsonTest {

    public static class Pojo {
        private String name;
        private int age;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }

    @Test
    public void factoryGivesJacksonAndBothMarshallersWork() {
        assertTrue(JsonMarshallerFactory.factory.getInstance() instanceof JacksonJsonMarshaller);
        for (JsonMarshaller marshaller : Arrays.asList(JsonMarshallerFactory.factory.getInstance(),
                new FastJsonMarshallerFactory().getInstance())) {
            Pojo pojo = new Pojo();
            pojo.setName("illidan");
            pojo.setAge(7);
            String json = marshaller.encode(pojo);
            Pojo back = marshaller.decodeValue(json, Pojo.class);
            assertEquals("illidan", back.getName());
            assertEquals(7, back.getAge());
            assertTrue(marshaller.encodePrettily(pojo).contains("\n"));
            try {
                marshaller.decodeValue("{not json", Pojo.class);
                throw new AssertionError("bad input decoded");
            } catch (DecodeException expected) {
            }
            try {
                marshaller.encode(new Object());
                throw new AssertionError("empty bean encoded");
            } catch (EncodeException expected) {
            }
        }
    }

    @Test
    public void jsonObjectParsesNestsEncodesAndCopies() {
        JsonObject json = new JsonObject("{\"id\":7,\"method\":\"add\",\"inner\":{\"a\":\"b\"},\"params\":[2,3]}");
        assertEquals(Integer.valueOf(7), json.getInteger("id"));
        assertEquals("add", json.getString("method"));
        assertEquals("b", ((JsonObject) json.getValue("inner")).getString("a"));
        assertEquals(Arrays.asList(2, 3), ((JsonArray) json.getValue("params")).getList());
        try {
            json.getString("id");
            throw new AssertionError("a number read as a string");
        } catch (ClassCastException expected) {
        }

        JsonObject copy = json.copy();
        ((JsonObject) copy.getValue("inner")).put("a", "changed");
        copy.put("method", "sub");
        assertEquals("b", ((JsonObject) json.getValue("inner")).getString("a"));
        assertEquals("add", json.getString("method"));

        Pojo pojo = new Pojo();
        pojo.setName("x");
        String encoded = new JsonObject().put("result", pojo).put("id", 1).encode();
        assertEquals("{\"result\":{\"name\":\"x\",\"age\":0},\"id\":1}", encoded);
        assertEquals(encoded, new JsonObject(new JsonObject(encoded).copy().encode()).toString());
        assertNotEquals(json.encode(), copy.encode());
    }
}
