/*
 * Sample class with only an int constructor; scanning is expected to skip it.
 */
package com.taobao.illidan.services.core.local.sample;

public class Point {

    public Point(int x) {
    }
}
