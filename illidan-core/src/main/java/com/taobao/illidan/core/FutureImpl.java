/*
 * A single-assignment asynchronous result. complete or fail sets the outcome once under the
 * object's lock, and the one stored handler is called either at completion or, if the future is
 * already finished, at once when it is set. compose, map and completer chain futures by installing
 * a handler that forwards the outcome to a next future, and a failure skips the user function.
 */
package com.taobao.illidan.core;

import com.taobao.illidan.core.exception.IllidanException;

/**
 * The Future made by FutureFactory: it completes or fails once, and its handler, whether set before
 * or after that, is called once with the outcome.
 *
 * @param <T> 结果类型
 */
public class FutureImpl<T> implements Future<T> {

    private boolean complete;

    private boolean failed;

    private Handler<AsyncResult<T>> handler;

    private T result;

    private Throwable throwable;

    /**
     * The constructors are package-private, so instances come from the shared factory. The valued
     * ones finish at once, before any handler can exist.
     */
    FutureImpl() {
    }

    FutureImpl(T result) {
        complete(result);
    }

    FutureImpl(Throwable throwable) {
        fail(throwable);
    }

    FutureImpl(String message) {
        fail(message);
    }

    @Override
    public T result() {
        return result;
    }

    @Override
    public Throwable cause() {
        return throwable;
    }

    @Override
    public synchronized boolean succeeded() {
        return complete && !failed;
    }

    @Override
    public synchronized boolean failed() {
        return failed;
    }

    @Override
    public synchronized boolean isComplete() {
        return complete;
    }

    @Override
    public Future<T> setHandler(Handler<AsyncResult<T>> handler) {
        // The handler is stored and completion is sampled in one locked step, and finish reads the
        // handler under the same lock. So either finish sees this handler or this call sees
        // completion, and the handler runs exactly once; a later setHandler or compose replaces
        // it.
        boolean callNow;
        synchronized (this) {
            this.handler = handler;
            callNow = complete;
        }
        // The handler is called outside the lock, so handler code, which may finish other futures,
        // does not run while this monitor is held.
        if (callNow && null != handler) {
            handler.handle(this);
        }
        return this;
    }

    @Override
    public void complete(T result) {
        finish(result, null, false);
    }

    @Override
    public void complete() {
        complete(null);
    }

    @Override
    public void fail(Throwable throwable) {
        finish(null, throwable, true);
    }

    @Override
    public void fail(String failureMessage) {
        fail(new IllidanException(failureMessage));
    }

    /**
     * Throws IllegalStateException when the future is already complete.
     */
    private void finish(T result, Throwable throwable, boolean failed) {
        Handler<AsyncResult<T>> h;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Result is already complete: "
                        + (this.failed ? "failed" : "succeeded"));
            }
            this.result = result;
            this.throwable = throwable;
            this.failed = failed;
            complete = true;
            h = handler;
        }
        // The handler captured under the lock runs after the lock is released. Anything it throws
        // reaches the caller of complete or fail, with the state already set.
        if (null != h) {
            h.handle(this);
        }
    }

    @Override
    public <U> Future<U> compose(final Handler<T> handler, final Future<U> next) {
        setHandler(new Handler<AsyncResult<T>>() {
            @Override
            public void handle(AsyncResult<T> ar) {
                if (ar.failed()) {
                    next.fail(ar.cause());
                    return;
                }
                try {
                    handler.handle(ar.result());
                } catch (Throwable t) {
                    // The next future may already be finished, and failing it would throw again,
                    // so the original exception is rethrown. This is how completing a source whose
                    // mapped future was finished early raises IllegalStateException.
                    if (next.isComplete()) {
                        throw t;
                    }
                    next.fail(t);
                }
            }
        });
        return next;
    }

    @Override
    public <U> Future<U> compose(final Function<T, Future<U>> mapper) {
        final Future<U> next = factory.future();
        return compose(new Handler<T>() {
            @Override
            public void handle(T result) {
                mapper.apply(result).setHandler(next.completer());
            }
        }, next);
    }

    @Override
    public <U> Future<U> map(final Function<T, U> mapper) {
        return compose(new Function<T, Future<U>>() {
            @Override
            public Future<U> apply(T result) {
                return factory.succeededFuture(mapper.apply(result));
            }
        });
    }

    @Override
    public Handler<AsyncResult<T>> completer() {
        return new Handler<AsyncResult<T>>() {
            @Override
            public void handle(AsyncResult<T> ar) {
                if (ar.succeeded()) {
                    complete(ar.result());
                } else {
                    fail(ar.cause());
                }
            }
        };
    }
}
