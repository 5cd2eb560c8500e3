package com.taobao.illidan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FutureTest {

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

        Future<String> failed = Future.factory.failedFuture("no");
        failed.setHandler(this.<String>record());
        assertEquals(2, seen.size());
        assertTrue(failed.failed() && !failed.succeeded());
        assertEquals("no", failed.cause().getMessage());

        Future<Object> empty = Future.factory.succeededFuture();
        assertTrue(empty.succeeded());
        assertNull(empty.result());
        IllegalStateException cause = new IllegalStateException();
        assertSame(cause, Future.factory.failedFuture(cause, "unused").cause());
    }

    @Test
    public void composeMapAndCompleterCarryResultsAndFailures() {
        Future<Integer> first = Future.factory.future();
        Future<String> mapped = first.map(new Function<Integer, String>() {
            @Override
            public String apply(Integer value) {
                return "#" + value;
            }
        });
        assertFalse(mapped.isComplete());
        first.complete(4);
        assertEquals("#4", mapped.result());

        assertEquals(Integer.valueOf(40), Future.factory.succeededFuture(4).compose(new Function<Integer, Future<Integer>>() {
            @Override
            public Future<Integer> apply(Integer value) {
                return Future.factory.succeededFuture(value * 10);
            }
        }).result());

        final Future<String> next = Future.factory.future();
        Future.factory.succeededFuture(5).compose(new Handler<Integer>() {
            @Override
            public void handle(Integer value) {
                throw new IllegalArgumentException("handler broke on " + value);
            }
        }, next);
        assertEquals("handler broke on 5", next.cause().getMessage());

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
