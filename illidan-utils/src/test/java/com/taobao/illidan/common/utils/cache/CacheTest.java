/*
 * Tests Cache with an ICacheLoader. Concurrent callers of one key share a single load, and
 * CombinedKey values with equal arrays act as one key. A failed load is not kept, so the next get
 * loads again.
 */
package com.taobao.illidan.common.utils.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class CacheTest {

    @Test
    public void concurrentCallersOfAKeyShareOneLoad() throws Exception {
        final AtomicInteger loads = new AtomicInteger();
        // The loader counts its calls and sleeps 20 milliseconds so the eight threads overlap
        // while the load runs; the value joins the key with the first context argument.
        final Cache<String, String> cache = new Cache<String, String>(new ICacheLoader<String, String>() {
            @Override
            public String loadObject(String key, Object... context) {
                loads.incrementAndGet();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return key + context[0];
            }
        });
        // All threads block on go and are released together, so their calls to get reach the cache
        // at about the same time.
        final CountDownLatch go = new CountDownLatch(1);
        List<Thread> threads = new ArrayList<Thread>();
        for (int i = 0; i < 8; i++) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        go.await();
                        cache.get("k", "!");
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            };
            thread.start();
            threads.add(thread);
        }
        go.countDown();
        for (Thread thread : threads) {
            thread.join();
        }
        // The stored k! from the first load is returned although this call passes ?, since context
        // only reaches the loader on a load.
        assertEquals("k!", cache.get("k", "?"));
        assertEquals(1, loads.get());
    }

    @Test
    public void combinedKeysWithEqualArraysAreOneKey() throws Exception {
        final AtomicInteger loads = new AtomicInteger();
        Cache<Cache.CombinedKey, Integer> cache = new Cache<Cache.CombinedKey, Integer>(
                new ICacheLoader<Cache.CombinedKey, Integer>() {
                    @Override
                    public Integer loadObject(Cache.CombinedKey key, Object... context) {
                        return loads.incrementAndGet();
                    }
                });
        assertEquals(Integer.valueOf(1), cache.get(new Cache.CombinedKey("a.B", "add", new String[] { "int", "int" })));
        // Equal string arrays count as one key, so this get finds value 1 without a load.
        assertEquals(Integer.valueOf(1), cache.get(new Cache.CombinedKey("a.B", "add", new String[] { "int", "int" })));
        // A shorter array, no array at all and an int array each make a different key, giving
        // loads 2, 3 and 4; a second equal int array finds 4 again.
        assertEquals(Integer.valueOf(2), cache.get(new Cache.CombinedKey("a.B", "add", new String[] { "int" })));
        assertEquals(Integer.valueOf(3), cache.get(new Cache.CombinedKey("a.B", "add")));
        assertEquals(Integer.valueOf(4), cache.get(new Cache.CombinedKey("a.B", new int[] { 1 })));
        assertEquals(Integer.valueOf(4), cache.get(new Cache.CombinedKey("a.B", new int[] { 1 })));
    }

    @Test
    public void aFailedLoadIsTriedAgain() throws Exception {
        final AtomicInteger loads = new AtomicInteger();
        Cache<String, Integer> cache = new Cache<String, Integer>(new ICacheLoader<String, Integer>() {
            @Override
            public Integer loadObject(String key, Object... context) {
                if (loads.incrementAndGet() == 1) {
                    throw new IllegalStateException("first load fails");
                }
                return loads.get();
            }
        });
        try {
            // The loader's exception reaches the caller wrapped in ExecutionException.
            cache.get("k");
            fail();
        } catch (ExecutionException e) {
            assertEquals("first load fails", e.getCause().getMessage());
        }
        // The failure was not stored, so this get runs the loader again, and the second call
        // returns 2.
        assertEquals(Integer.valueOf(2), cache.get("k"));
    }
}
