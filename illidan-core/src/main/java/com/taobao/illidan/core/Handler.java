package com.taobao.illidan.core;

/**
 * handler 处理一个事件
 * @param <E> 事件类型
 */
public interface Handler<E> {

    /**
     * Raw-typed no-op handler that accepts and ignores any event.
     */
    Handler LAZY = (event)-> {};

    /**
     * 处理一个事件
     *
     * @param event 事件
     */
    void handle(E event);
}
