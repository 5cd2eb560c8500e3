/*
 * Tests small utilities: how MapDifferent splits two maps, that PatternUtils hands back one
 * compiled pattern per expression, that Identifier answers a lookup while another thread is still
 * constructing, and that ThrowUtil rethrows a checked exception undeclared.
 */
package com.taobao.illidan.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taobao.illidan.common.utils.identify.Identifiable;
import com.taobao.illidan.common.utils.identify.Identifier;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void mapDifferentSplitsByKey() {
        Map<String, Integer> left = new HashMap<String, Integer>();
        left.put("same", 1);
        left.put("changed", 1);
        left.put("left", 1);
        Map<String, Integer> right = new HashMap<String, Integer>();
        right.put("same", 1);
        right.put("changed", 2);
        right.put("right", 2);
        MapDifferent<String, Integer> different = new MapDifferent<String, Integer>(left, right);
        // Keys only in one map keep their values, equal entries go to inCommon, and a key with
        // unequal values, changed with 1 and 2, is listed by key alone.
        assertEquals(Collections.singletonMap("left", 1), different.onlyInLeft);
        assertEquals(Collections.singletonMap("right", 2), different.onlyInRight);
        assertEquals(Collections.singletonMap("same", 1), different.inCommon);
        assertEquals(Collections.singleton("changed"), different.differentInLeftAndRight);

        MapDifferent<String, Integer> noLeft = new MapDifferent<String, Integer>(null, right);
        // With a null left map, the right map is expected back as the same instance and the other
        // parts empty.
        assertSame(right, noLeft.onlyInRight);
        assertTrue(noLeft.onlyInLeft.isEmpty() && noLeft.inCommon.isEmpty());
    }

    @Test
    public void patternsAreCompiledOnce() {
        assertSame(PatternUtils.getPattern("a+b"), PatternUtils.getPattern("a+b"));
        assertTrue(PatternUtils.getPattern("a+b").matcher("aab").matches());
    }

    /**
     * Starts at one, so only the first SlowOne construction counts down and sleeps; later ones
     * return at once.
     */
    static final CountDownLatch loading = new CountDownLatch(1);

    public interface Slow {
    }

    @Identifiable("slow")
    public static class SlowOne implements Slow {
        public SlowOne() throws InterruptedException {
            if (loading.getCount() > 0) {
                loading.countDown();
                // Keeps the first thread inside construction for 300 milliseconds while the main
                // thread makes its lookup.
                Thread.sleep(300);
            }
        }
    }

    @Test
    public void identifierAnswersWhileAnotherThreadIsLoading() throws Exception {
        Thread first = new Thread() {
            @Override
            public void run() {
                Identifier.get(Slow.class);
            }
        };
        first.start();
        // Waits until the other thread is inside the SlowOne constructor, then expects the lookup
        // by id slow to give a SlowOne.
        loading.await();
        assertTrue(Identifier.get("slow", Slow.class) instanceof SlowOne);
        first.join();
    }

    @Test(expected = IOException.class)
    public void throwUtilRethrowsACheckedException() {
        ThrowUtil.throwException(new IOException("undeclared"));
    }
}
