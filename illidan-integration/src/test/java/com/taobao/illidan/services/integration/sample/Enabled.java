/*
 * A marker class whose annotation names the sample package as the one to publish.
 */
package com.taobao.illidan.services.integration.sample;

import com.taobao.illidan.services.integration.annotation.IllidanServiceEnable;

@IllidanServiceEnable(packages = "com.taobao.illidan.services.integration.sample")
public class Enabled {
}
