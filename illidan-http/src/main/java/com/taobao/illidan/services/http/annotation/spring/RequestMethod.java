package com.taobao.illidan.services.http.annotation.spring;

/**
 * Enumeration of HTTP request methods.
 */
public enum RequestMethod {

	/**
	 * The HTTP GET method, used to &quot;read&quot; (retrieve) a representation
	 * of a resource.
	 */
	GET,

	/**
	 * The HTTP HEAD method, asks for a response identical that of a GET request
	 * but without the response body.
	 */
	HEAD,

	/**
	 * The HTTP POST method, used to &quot;write&quot; (create) a representation
	 * of a resource.
	 */
	POST,

	/**
	 * The HTTP PUT method, used to &quot;update&quot; (store) a representation
	 * of a resource.
	 */
	PUT,

	/**
	 * The HTTP PATCH method, used to modify the current representation of a
	 * resource.
	 */
	PATCH,

	/**
	 * The HTTP DELETE method, used to "delete" a representation of a resource.
	 */
	DELETE,

	/**
	 * The HTTP OPTIONS method, used to query the allowed HTTP methods for a
	 * resource.
	 */
	OPTIONS,

	/**
	 * The HTTP TRACE method, used to echo the contents of an HTTP request back
	 * to a client.
	 */
	TRACE

}
