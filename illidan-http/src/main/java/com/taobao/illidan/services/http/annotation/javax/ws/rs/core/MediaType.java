package com.taobao.illidan.services.http.annotation.javax.ws.rs.core;

/**
 * Media type strings used by the produce-type settings.
 */
public interface MediaType {

	/**
	 * "text/plain" media type.
	 */
	public final static String TEXT_PLAIN = "text/plain";
	/**
	 * "application/json" media type.
	 */
	public final static String APPLICATION_JSON = "application/json";
	/**
	 * "text/html" media type.
	 */
	public final static String TEXT_HTML = "text/html";
}
