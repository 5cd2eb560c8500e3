/*
 * Memoizes values per key and runs at most one ICacheLoader load for a key at a time. The first
 * caller for a key stores a FutureTask in the concurrent map and runs the loader on its own
 * thread. Concurrent callers for that key find the same future and wait on it, up to the
 * CacheOptions timeout. Entries never expire; only cancelled or failed loads are removed.
 * CombinedKey lets several objects together act as one key.
 */
package com.taobao.illidan.common.utils.cache;

import com.taobao.illidan.common.utils.Objects;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class Cache<K, V> {

    /**
     * Holds one future per key, either finished or still loading. Storing futures rather than
     * values lets all callers of a key share a single load.
     */
    private ConcurrentHashMap<K, Future<V>> objects = new ConcurrentHashMap<K, Future<V>>();

    private ICacheLoader<K, V> cacheLoader;
    private CacheOptions cacheOptions;

    public Cache(ICacheLoader<K, V> cacheLoader) {
        this(cacheLoader, new CacheOptions());
    }

    public Cache(ICacheLoader<K, V> cacheLoader, CacheOptions cacheOptions) {
        this.cacheLoader = cacheLoader;
        this.cacheOptions = cacheOptions;
    }

    public V get(final K key, final Object... context) throws ExecutionException {
        while (true) {
            Future<V> f = objects.get(key);
            if (null == f) {
                FutureTask<V> ft = new FutureTask<V>(new Callable<V>() {

                    @Override
                    public V call() throws Exception {
                        // The loader receives the context of the caller that won the race. Later
                        // callers get the stored value whatever context they pass.
                        return cacheLoader.loadObject(key, context);
                    }
                });
                // putIfAbsent decides the winner. A null return means this thread's task was
                // stored and this thread must run it. Otherwise f is the other thread's future,
                // and ft is dropped without running.
                f = objects.putIfAbsent(key, ft);
                if (null == f) {
                    f = ft;
                    // run executes the loader on this thread, so the winner's future is done
                    // before it waits. A loader exception surfaces as ExecutionException, and a
                    // null result is cached as null.
                    ft.run();
                }
            }
            try {
                return f.get(cacheOptions.timeout(), TimeUnit.MILLISECONDS);
            } catch (CancellationException e) {
                objects.remove(key, f);
            } catch (ExecutionException e) {
                // A failed load is dropped, so the next get for the key loads again.
                objects.remove(key, f);
                throw e;
            } catch (InterruptedException e) {
                // Interruption and timeout both return null, so a null result can mean either no
                // value or no answer yet; the interrupt flag is kept for the caller.
                Thread.currentThread().interrupt();
                return null;
            } catch (TimeoutException e) {
                // A timed-out load stays in the map, so the next get for the key waits on the same
                // future instead of starting a new load.
                return null;
            }
        }
    }

    /**
     * Bundles objects into one map key, holding up to five in fixed fields or more through a
     * varargs array. Equality and hash cover the part count and every part.
     */
    public static class CombinedKey {
        private int keySize;
        private Object key0;
        private Object key1;
        private Object key2;
        private Object key3;
        private Object key4;
        private Object[] keys;

        public CombinedKey(Object key0) {
            this.key0 = key0;
            keySize = 1;
        }

        public CombinedKey(Object key0, Object key1) {
            this.key0 = key0;
            this.key1 = key1;
            keySize = 2;
        }

        public CombinedKey(Object key0, Object key1, Object key2) {
            this.key0 = key0;
            this.key1 = key1;
            this.key2 = key2;
            keySize = 3;
        }

        public CombinedKey(Object key0, Object key1, Object key2, Object key3) {
            this.key0 = key0;
            this.key1 = key1;
            this.key2 = key2;
            this.key3 = key3;
            keySize = 4;
        }

        public CombinedKey(Object key0, Object key1, Object key2, Object key3, Object key4) {
            this.key0 = key0;
            this.key1 = key1;
            this.key2 = key2;
            this.key3 = key3;
            this.key4 = key4;
            keySize = 5;
        }

        /**
         * With six or more arguments only this constructor applies. It keeps the first part in
         * key0 and the rest in keys, leaving key1 to key4 null.
         */
        public CombinedKey(Object key, Object... keys) {
            this.key0 = key;
            this.keys = keys;
            keySize = 1 + keys.length;
        }

        /**
         * Example: a key of seven parts answers get(3) from keys[2], because keys starts at the
         * second part. Any index of keySize or more throws.
         */
        public Object get(int index) {
            if (index >= keySize) {
                throw new IndexOutOfBoundsException("index is error. index is " + index + " , key size is "
                        + keySize);
            }
            if (keySize <= 5) {
                switch (index) {
                    case 0:
                        return key0;
                    case 1:
                        return key1;
                    case 2:
                        return key2;
                    case 3:
                        return key3;
                    case 4:
                        return key4;
                    default:
                        return null;
                }
            } else {
                if (0 == index) {
                    return key0;
                }
                return keys[index - 1];
            }
        }

        private static int getHashCode(Object obj) {
            if (null == obj) {
                return 0;
            }
            // Array parts, primitive ones too, are hashed by content, as deepEquals compares them.
            if (obj.getClass().isArray()) {
                // Wrapping the array in a one-element Object array lets deepHashCode pick the
                // content hash that fits its element type.
                return Arrays.deepHashCode(new Object[] { obj });
            }
            return obj.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            return hasEqualParts(obj);
        }

        private boolean hasEqualParts(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;

            CombinedKey other = (CombinedKey) obj;
            // Checking keySize first keeps the key (a) apart from the key (a, null), whose unused
            // fields are both null.
            if (keySize != other.keySize)
                return false;

            if (key0 == null) {
                if (other.key0 != null)
                    return false;
            } else if (!Objects.deepEquals(key0, other.key0))
                return false;
            if (key1 == null) {
                if (other.key1 != null)
                    return false;
            } else if (!Objects.deepEquals(key1, other.key1))
                return false;
            if (key2 == null) {
                if (other.key2 != null)
                    return false;
            } else if (!Objects.deepEquals(key2, other.key2))
                return false;
            if (key3 == null) {
                if (other.key3 != null)
                    return false;
            } else if (!Objects.deepEquals(key3, other.key3))
                return false;
            if (key4 == null) {
                if (other.key4 != null)
                    return false;
            } else if (!Objects.deepEquals(key4, other.key4))
                return false;

            // The keys array is compared shallowly with Arrays.equals, matching Arrays.hashCode in
            // hashCode. The array is null on both sides for keys built with the fixed
            // constructors.
            if (!Arrays.equals(keys, other.keys))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + keySize;
            result = prime * result + getHashCode(key0);
            result = prime * result + getHashCode(key1);
            result = prime * result + getHashCode(key2);
            result = prime * result + getHashCode(key3);
            result = prime * result + getHashCode(key4);
            result = prime * result + Arrays.hashCode(keys);
            return result;
        }

    }
}
