package com.taobao.illidan.core;

/**
 * Future表示执行的结果,你可以注册一个handler，这个handler将在异步结果返回的时候调用.
 * @param <T> 结果类型
 */
public interface Future<T> extends AsyncResult<T> {

    /**
     * 默认的创建Future的工厂
     */
    FutureFactory factory = FutureFactory.DEFAULT_FUTURE_FACTORY;

    /**
     * 是否完成
     *
     * @return  执行完毕返回true ，没有执行完毕返回false.
     */
    boolean isComplete();

    /**
     * 设置一个handler,这个handler是在执行完成之后调用。
     *
     * @param handler  the handler
     * @return a reference to this, so it can be used fluently
     */
    Future<T> setHandler(Handler<AsyncResult<T>> handler);

    /**
     * 将这个结果设置为success
     *
     * @param result  异步执行的结果
     */
    void complete(T result);

    /**
     * 设置执行结果为success并且result为 null
     */
    void complete();

    /**
     * 设置执行结果为失败
     *
     * @param throwable  异常错误
     */
    void fail(Throwable throwable);

    /**
     * 同fail(Throwable cause) 设置执行结果为失败.
     *
     * @param failureMessage  异常消息
     */
    void fail(String failureMessage);

    /**
     * 组合当前的Future,返回一个新的future，这个Future在当前Future执行完成后完成，此时传入的Handler将被调用
     * @param  handler  第一个Future执行完成以后调用的handler
     * @param next      第二个Future实例，当Handler处理完执行它的处理结果.
     * @param <U>       新的结果类型
     * @return          一个新的Future类型
     */
    <U> Future<U> compose(Handler<T> handler, Future<U> next);

    /**
     * 除了Handler被执行完以后的返回已经是Future类型以及
     * 没有接收Future实例作为参数，
     * 其他的处理都跟{@link #compose(Handler, Future)} 一致
     */
    <U> Future<U> compose(Function<T, Future<U>> mapper);

    /**
     * 获取一个新的类型U的Future,使用mapper对结果进行类型转换
     *
     * @param mapper  一个将类型T的结果转换为类型U的函数
     * @param <U>     新的Future类型
     * @return        新的Future实例
     */
    <U> Future<U> map(Function<T, U> mapper);


    /**
     * 返回一个handler，根据传入的异步结果将此Future设置为complete或者fail
     * <pre>
     * future.setHandler(future.completer());
     * </pre>
     *
     * @return  返回这个handler
     */
    Handler<AsyncResult<T>> completer();
}
