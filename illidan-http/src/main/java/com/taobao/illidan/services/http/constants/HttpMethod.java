/*
 * Keys for per-verb path maps, including the ALL and UNDEFINE buckets.
 */
package com.taobao.illidan.services.http.constants;

public enum HttpMethod {
	GET, PUT, POST, DELETE, ALL, UNDEFINE
}
