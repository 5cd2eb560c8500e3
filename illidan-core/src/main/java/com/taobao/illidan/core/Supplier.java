package com.taobao.illidan.core;

/**
 * 提供一个结果
 * @param <R> 结果类型
 */
public interface Supplier<R> {

    /**
     * 返回一个执行结果
     * @return 执行结果
     */
    R get();
}
