/*
 * Checks that the default marshaller factory hands out the Jackson marshaller, then puts it and
 * the fastjson-backed marshaller through the same checks. Each one encodes a two-field bean and
 * decodes it back, and its pretty output must span lines. Malformed text must fail with the
 * module's DecodeException, and an object with no properties must fail with EncodeException.
 */
package com.taobao.illidan.common.utils.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.illidan.common.utils.json.fastjson.FastJsonMarshallerFactory;
import com.taobao.illidan.common.utils.json.jackson.JacksonJsonMarshaller;

import java.util.Arrays;

import org.junit.Test;

public class JsonTest {

    /**
     * Static with an implicit no-arg constructor and public accessors, so each library can create
     * it and bind both fields by property name.
     */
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
                // Thrown inside the try but not a DecodeException, so it escapes the catch and
                // fails the test.
                throw new AssertionError("bad input decoded");
            } catch (DecodeException expected) {
            }
            try {
                // A bare Object has no properties, so Jackson's default empty-bean check rejects
                // it.
                marshaller.encode(new Object());
                throw new AssertionError("empty bean encoded");
            } catch (EncodeException expected) {
            }
        }
    }
}
