/*
 * Wraps a ConcurrentHashMap behind handler-style methods. Each operation creates a Future,
 * attaches the caller's handler and completes it within the same call, passing the result or a
 * copy of it.
 */
package com.taobao.illidan.services.core.impl;

import com.taobao.illidan.core.AsyncResult;
import com.taobao.illidan.core.Future;
import com.taobao.illidan.core.Handler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * a map with handler-based access
 *
 */
public class AsyncMap<K, V> {
    
    /**
     * ConcurrentHashMap rejects null keys and values, so null in put, get or remove throws
     * NullPointerException before the future completes.
     */
    private final Map<K, V> syncMap = new ConcurrentHashMap<>();

    public void getAll(Handler<AsyncResult<Map<K, V>>> handler) {
        Future<Map<K, V>> t = Future.factory.future();
        // Passes a LinkedHashMap copy, so callers can change it without touching the stored
        // entries.
        Map<K, V> map = new LinkedHashMap<K, V>(syncMap);
        t.setHandler(handler);
        t.complete(map);
    }

    public void keySet(Handler<AsyncResult<Set<K>>> handler) {
        Future<Set<K>> t = Future.factory.future();
        t.setHandler(handler);
        // Unlike getAll and values, this passes the live key-set view, which reflects later puts
        // and removes.
        t.complete(syncMap.keySet());
    }

    public void values(Handler<AsyncResult<List<V>>> handler) {
        Future<List<V>> t = Future.factory.future();
        t.setHandler(handler);
        t.complete(new ArrayList<V>(syncMap.values()));
    }

    public void get(K k, Handler<AsyncResult<V>> handler) {
        Future<V> t = Future.factory.future();
        t.setHandler(handler);
        // A missing key completes with null instead of failing; remove behaves the same way.
        t.complete(syncMap.get(k));
    }

    public void put(K k, V v, Handler<AsyncResult<Void>> handler) {
        syncMap.put(k, v);
        Future<Void> t = Future.factory.future();
        t.setHandler(handler);
        t.complete();
    }

    public void remove(K k, Handler<AsyncResult<V>> handler) {
        Future<V> t = Future.factory.future();
        t.setHandler(handler);
        t.complete(syncMap.remove(k));
    }

    public void size(Handler<AsyncResult<Integer>> handler) {
        Future<Integer> t = Future.factory.future();
        t.setHandler(handler);
        t.complete(syncMap.size());
    }
}
