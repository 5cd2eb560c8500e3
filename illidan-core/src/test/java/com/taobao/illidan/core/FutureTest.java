/*
 * Tests for the factory's futures: one-time completion, when handlers are called, and how compose,
 * map and completer pass results and failures along.
 */
package com.taobao.illidan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FutureTest {

    /**
     * Collects every outcome delivered to a recorded handler, so the tests can count handler
     * calls.
     */
    private final List<AsyncResult<?>> seen = new ArrayList<AsyncResult<?>>();

    private <T> Handler<AsyncResult<T>> record() {
        return new Handler<AsyncResult<T>>() {
            @Override
            public void handle(AsyncResult<T> event) {
                seen.add(event);
            }
        };
    }

    @Test
    public void completesOnceAndCallsTheHandlerSetBeforeOrAfter() {
        Future<String> early = Future.factory.future();
        // A handler set before completion must not run yet; seen stays empty until complete is
        // called.
        early.setHandler(this.<String>record());
        assertTrue(seen.isEmpty());
        early.complete("done");
        assertEquals(1, seen.size());
        assertTrue(early.succeeded() && early.isComplete() && !early.failed());
        assertEquals("done", early.result());
        try {
            early.fail("late");
            throw new AssertionError("failed after completion");
        } catch (IllegalStateException expected) {
        }

        // A handler set on an already failed future runs at once, which brings the count to 2, and
        // the test expects the failure message to be kept.
        Future<String> failed = Future.factory.failedFuture("no");
        failed.setHandler(this.<String>record());
        assertEquals(2, seen.size());
        assertTrue(failed.failed() && !failed.succeeded());
        assertEquals("no", failed.cause().getMessage());
    }

    @Test
    public void composeMapAndCompleterCarryResultsAndFailures() {
        Function<Integer, String> hash = new Function<Integer, String>() {
            @Override
            public String apply(Integer value) {
                return "#" + value;
            }
        };
        Future<Integer> first = Future.factory.future();
        Future<String> mapped = first.map(hash);
        assertFalse(mapped.isComplete());
        first.complete(4);
        assertEquals("#4", mapped.result());

        Future<Integer> second = Future.factory.future();
        // Trace: mapped is finished early with "early". Then second.complete(2) maps to "#2" and
        // tries to complete mapped again; compose rethrows that IllegalStateException out of
        // complete.
        second.map(hash).complete("early");
        try {
            second.complete(2);
            throw new AssertionError("the mapped future was completed twice without an error");
        } catch (IllegalStateException expected) {
        }

        final Future<String> next = Future.factory.future();
        // The source is already succeeded, so the handler runs at once, and its exception fails
        // next because next is still open.
        Future.factory.succeededFuture(5).compose(new Handler<Integer>() {
            @Override
            public void handle(Integer value) {
                throw new IllegalArgumentException("handler broke on " + value);
            }
        }, next);
        assertEquals("handler broke on 5", next.cause().getMessage());

        // A failed source skips the mapper entirely, and the mapped future fails with the same
        // cause.
        Future<Integer> failing = Future.factory.failedFuture("broken", Integer.class);
        assertEquals("broken", failing.map(new Function<Integer, String>() {
            @Override
            public String apply(Integer value) {
                throw new AssertionError("mapped a failure");
            }
        }).cause().getMessage());

        Future<Integer> target = Future.factory.future();
        Future.factory.succeededFuture(9).setHandler(target.completer());
        assertEquals(Integer.valueOf(9), target.result());
    }
}
