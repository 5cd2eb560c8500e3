/*
 * A loader that answers every key with null and ignores context.
 */
package com.taobao.illidan.common.utils.cache;

public class CacheLoaderProtector<K, V> implements ICacheLoader<K, V> {

    @Override
    public V loadObject(K key, Object... context) {
        return null;
    }

}
