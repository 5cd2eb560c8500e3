/*
 * Enables the service integration for the sample package; the nested Another is a second annotated
 * class, used to test refusal.
 */
package com.taobao.illidan.services.integration.spring.sample;

import com.taobao.illidan.services.integration.annotation.IllidanServiceEnable;

@IllidanServiceEnable(packages = "com.taobao.illidan.services.integration.spring.sample")
public class EnabledConfig {

    @IllidanServiceEnable
    public static class Another {
    }
}
