/*
 * Sources of a service parameter's value: path, query string or body.
 */
package com.taobao.illidan.services.http.domain;

public enum ServiceParamType {
	Path, Query, Body
}
