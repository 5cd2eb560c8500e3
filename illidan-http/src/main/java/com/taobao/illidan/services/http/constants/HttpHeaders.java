/*
 * Standard HTTP header names kept as string constants.
 */
package com.taobao.illidan.services.http.constants;

public interface HttpHeaders {
	String CONTENT_ENCODING = "Content-Encoding";
	String CONTENT_LENGTH = "Content-Length";
	String CONTENT_TYPE = "Content-Type";
}
