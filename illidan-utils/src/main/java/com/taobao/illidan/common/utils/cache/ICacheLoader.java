/*
 * Supplies the value Cache stores for a key, given the caller's context.
 */
package com.taobao.illidan.common.utils.cache;

public interface ICacheLoader<K, V> {

    V loadObject(K key, Object... context);

}
