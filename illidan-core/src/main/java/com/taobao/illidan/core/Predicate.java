package com.taobao.illidan.core;

/**
 * 对于输入的类型，返回对应的布尔值结果
 * @param <T> 输入类型
 */
public interface Predicate<T>{

    /**
     * Returns true when t matches the condition being tested.
     */
    boolean test(T t);

}
