package com.taobao.illidan.services.core.local.sample;

@Deprecated
public class Echo {

    public String echo(String text) {
        return text;
    }
}
