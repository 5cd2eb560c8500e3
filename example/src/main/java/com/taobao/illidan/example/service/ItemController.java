/*
 * Example REST resource that answers GET /items/{id} with a map describing the item, using color
 * "red" when the request gives none.
 */
package com.taobao.illidan.example.service;

import com.taobao.illidan.services.http.annotation.spring.GetMapping;
import com.taobao.illidan.services.http.annotation.spring.PathVariable;
import com.taobao.illidan.services.http.annotation.spring.RequestMapping;
import com.taobao.illidan.services.http.annotation.spring.RequestParam;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A REST service with the Spring-style annotations, answering JSON.
 */
@RequestMapping(path = "/items")
public class ItemController {

    @GetMapping(path = "/{id}")
    public Map<String, Object> item(@PathVariable("id") long id, @RequestParam(value = "color", defaultValue = "red") String color) {
        // LinkedHashMap keeps insertion order, so id comes before color when the map is iterated;
        // /items/3 with no color gives id 3, color "red".
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("id", id);
        item.put("color", color);
        return item;
    }
}
