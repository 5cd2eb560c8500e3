package com.taobao.illidan.core;

/**
 * 异步结果接口
 * @param <T> 结果类型
 */
public interface AsyncResult<T> {

    /**
     * 返回异步执行的结果
     * @return 步骤结果
     */
    T result();

    /**
     * 返回执行失败的异常.
     *
     * @return  异常原因
     */
    Throwable cause();

    /**
     * 是否成功了
     *
     * @return  true if succeeded or false otherwise
     */
    boolean succeeded();

    /**
     * 是否失败，
     * @return true if failed or false otherwise
     */
    boolean failed();
}
