package com.taobao.illidan.common.utils.json;

import java.util.List;

/**
 * @ClassName JsonArray
 * @Description A JSON array over a list of plain values.
 */
public class JsonArray {

    private final List<Object> list;

    public JsonArray(List<Object> list) {
        // Keeps the given list itself, so later changes to it show here.
        this.list = list;
    }

    public List<Object> getList() {
        return list;
    }
}
