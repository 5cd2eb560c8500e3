/*
 * Supplies one batch of settings and its merge priority for Configuration.
 */
package com.taobao.illidan.common.utils.config;

import java.util.Map;

public interface ConfigurationProvider {

    Map<String, String> getConfiguration();

    int getPriority();

}
