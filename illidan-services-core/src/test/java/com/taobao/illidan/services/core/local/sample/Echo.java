/*
 * Sample service with two echo overloads, marked Deprecated so acceptors can match it.
 */
package com.taobao.illidan.services.core.local.sample;

@Deprecated
public class Echo {

    public String echo(String text) {
        return text;
    }

    public String echo(int times, String text) {
        return String.join("", java.util.Collections.nCopies(times, text));
    }
}
