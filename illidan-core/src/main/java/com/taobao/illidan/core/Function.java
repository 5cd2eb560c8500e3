package com.taobao.illidan.core;

/**
 * Single-method interface; unlike java.util.function.Function, it has no default methods.
 */
public interface Function<T,R> {

    /**
     * 根据传入的参数返回结果
     * @param t 输入
     * @return 根据输入计算的结果
     */
    R apply(T t);
}
