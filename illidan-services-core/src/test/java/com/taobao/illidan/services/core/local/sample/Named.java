/*
 * Interface that Calculator implements; scanning skips it as an interface.
 */
package com.taobao.illidan.services.core.local.sample;

public interface Named {

    String name();
}
