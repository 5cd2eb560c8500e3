/*
 * Declares an interface with no members, so it adds no behaviour.
 */
package com.taobao.illidan.services.http;

public interface HttpServerFactory {
}
