package com.taobao.illidan.core;

/**
 * 创建Future以及异步结果的工厂类
 */
public interface FutureFactory {

    /**
     * Shared factory behind Future.factory. Every method returns a new instance, so results are
     * never shared between callers.
     */
    FutureFactory DEFAULT_FUTURE_FACTORY = new FutureFactory() {

        /**
         * 创建一个未明确异步执行结果的Future对象
         *
         * @param <T>  异步结果类型
         * @return  一个尚未完成的Future实例
         */
        @Override
        public <T> Future<T> future() {
            // Starts incomplete; complete or fail must be called later before any handler sees a
            // result.
            return new FutureImpl<T>();
        }

        /**
         * 创建一个返回结果为null的Future实例
         *
         * @param <T>  异步执行结果的类型
         * @return an asynchronous result that has already succeeded
         */
        @Override
        public <T> Future<T> succeededFuture() {
            // The cast picks the result constructor, so this future succeeds with null rather than
            // failing.
            return new FutureImpl<>((T) null);
        }

        /**
         * 创建一个返回结果为结果不为空的Future实例
         *
         * @param result 返回结果
         * @param <T>    创建Future的结果类型
         * @return a succeeded asynchronous result
         */
        @Override
        public <T> Future<T> succeededFuture(T result) {
            // The future succeeds even when result is null or is itself a Throwable, because the
            // static type here is T.
            return new FutureImpl<>(result);
        }

        /**
         * 创建一个返回结果为失败异常的Future实例
         *
         * @param throwable 失败的异常
         * @param <T>       创建Future的结果类型
         * @return a failed asynchronous result
         */
        @Override
        public <T> Future<T> failedFuture(Throwable throwable) {
            // The future fails with the given throwable as its cause.
            return new FutureImpl<>(throwable);
        }

        /**
         * 创建一个返回结果为失败异常消息的Future实例
         *
         * @param message   异常的消息内容.
         * @param <T>       创建Future的结果类型
         * @return a failed asynchronous result
         */
        @Override
        public <T> Future<T> failedFuture(String message) {
            // Only the message is passed on; any exception built from it is made inside
            // FutureImpl.
            return new FutureImpl<>(message);
        }

        /**
         * 创建一个返回结果为失败异常的Future实例
         *
         * @param throwable 失败的异常
         * @param <T>       创建Future的结果类型
         * @return a failed asynchronous result
         */
        @Override
        public <T> Future<T> failedFuture(Throwable throwable, Class<T> clazz) {
            // clazz is never read; it only pins T at the call site, as in failedFuture(e,
            // String.class).
            return new FutureImpl<>(throwable);
        }

        /**
         * 创建一个返回结果为失败异常消息的Future实例
         *
         * @param message   异常的消息内容.
         * @param <T>       创建Future的结果类型
         * @return a failed asynchronous result
         */
        @Override
        public <T> Future<T> failedFuture(String message, Class<T> clazz) {
            // clazz is ignored here too; the resulting future is the same as
            // failedFuture(message).
            return new FutureImpl<>(message);
        }

        /**
         * 创建一个返回结果成功的Future，返回结果为空，此方法根据特定类型创建Future
         *
         * @param <T> 创建Future的结果类型
         */
        @Override
        public <T> Future<T> succeededFuture(Class<T> clazz) {
            // clazz only fixes T; the future succeeds with a null result, the same as
            // succeededFuture().
            return new FutureImpl<>((T) null);
        }

        /**
         * 创建一个返回结果失败的Future，获取异常的原因
         *
         * @param throwable 失败的异常
         * @param result    结果（不使用）
         * @param <T>       创建Future的结果类型
         * @return a failed asynchronous result
         */
        @Override
        public <T> Future<T> failedFuture(Throwable throwable, T result) {
            // result is dropped: the future fails, and only throwable is kept as the cause.
            return new FutureImpl<>(throwable);
        }

    };

    /**
     * 创建Future对象
     * @param <T> 异步处理结果的类型
     * @return 一个Future的实例
     */
    <T> Future<T> future();

    /**
     * 创建一个返回结果为null的Future实例
     * @param <T> 创建future的类型
     * @return an asynchronous result that has already succeeded
     */
    <T> Future<T> succeededFuture();

    /**
     * 创建一个返回结果成功的Future，返回结果为空，此方法根据特定类型创建Future
     * @param <T> 创建Future的结果类型
     * @return a succeeded asynchronous result
     */
    <T> Future<T> succeededFuture(Class<T> clazz);

    /**
     * 创建一个返回结果为结果不为空的Future实例
     * @param result 返回结果
     * @param <T>    创建Future的结果类型
     * @return a succeeded asynchronous result
     */
    <T> Future<T> succeededFuture(T result);

    /**
     * 创建一个返回结果失败的Future
     * @param throwable 失败的异常
     * @param <T>       创建Future的结果类型
     * @return a failed asynchronous result
     */
    <T> Future<T> failedFuture(Throwable throwable);

    /**
     * 创建一个返回结果失败的Future
     *
     * @param throwable 失败的异常
     * @param <T>       创建Future的结果类型
     * @return a failed asynchronous result
     */
    <T> Future<T> failedFuture(Throwable throwable, Class<T> clazz);

    /**
     * 创建一个返回结果失败的Future
     *
     * @param message   失败的异常
     * @param <T>       创建Future的结果类型
     * @return a failed asynchronous result
     */
    <T> Future<T> failedFuture(String message);


    /**
     * 创建一个返回结果失败的Future
     *
     * @param message   失败的异常
     * @param <T>       创建Future的结果类型
     * @return a failed asynchronous result
     */
    <T> Future<T> failedFuture(String message, Class<T> clazz);


    /**
     * 创建一个返回结果失败的Future，获取异常的原因
     *
     * @param throwable 失败的异常
     * @param result    结果
     * @param <T>       创建Future的结果类型
     * @return a failed asynchronous result
     */
    <T> Future<T> failedFuture(Throwable throwable, T result);
}
