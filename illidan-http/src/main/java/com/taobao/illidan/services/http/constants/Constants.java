/*
 * String keys shared by the HTTP module; an extension's on/off key is EXTENSION_KEY_PREFIX +
 * handler id + EXTENSION_KEY_POSTFIX.
 */
package com.taobao.illidan.services.http.constants;

public interface Constants {
	String HTTP_HOST = "illidan.http.host";
	String HTTP_PORT = "illidan.http.port";
	String EXTENSION_KEY_PREFIX = "illidan.http.extension.";
	String EXTENSION_KEY_POSTFIX = ".enable";
	String HTTP_KEY = "http";
	String METHOD_PARAM_KEY_PREFIX = "param_";
	String HTTP_INJECTOR = "illidan.http.injector";
	String JSON_RPC_TYPE = "jsonRpc";
}
