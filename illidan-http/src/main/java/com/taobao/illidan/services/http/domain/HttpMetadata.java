/*
 * Holds, for each HTTP method, a map from request path to PathInfo, and is the metadata a service
 * Record keeps under the http key. Injectors first register one map per method with add, then fill
 * the maps they get back from getPathInfo(method). A lookup by method and path returns null when
 * either the method or the path is absent. Equality and hashing depend only on these maps.
 */
package com.taobao.illidan.services.http.domain;

import com.taobao.illidan.services.core.Metadata;
import com.taobao.illidan.services.http.constants.Constants;
import com.taobao.illidan.services.http.constants.HttpMethod;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpMetadata implements Metadata {

	/**
	 * Starts as the immutable empty map; add swaps in a HashMap before its first put.
	 */
	private Map<HttpMethod, Map<String, PathInfo>> pathInfos = Collections
			.emptyMap();

	public HttpMetadata() {
	}

	/**
	 * Replaces any map already held for the method; the caller's map is stored by reference.
	 */
	public void add(HttpMethod httpMethod, Map<String, PathInfo> pathInfo) {
		if (pathInfos.isEmpty()) {
			pathInfos = new HashMap<HttpMethod, Map<String, PathInfo>>();
		}
		pathInfos.put(httpMethod, pathInfo);

	}

	public Map<String, PathInfo> getPathInfo(HttpMethod httpMethod) {
		return pathInfos.get(httpMethod);
	}

	public PathInfo getPathInfo(HttpMethod httpMethod, String path) {
		Map<String, PathInfo> map = pathInfos.get(httpMethod);
		return map == null ? null : map.get(path);
	}

	public Set<Map.Entry<HttpMethod, Map<String, PathInfo>>> getPathInfos() {
		return pathInfos.entrySet();
	}

	@Override
	public String getType() {
		return Constants.HTTP_KEY;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((pathInfos == null) ? 0 : pathInfos.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HttpMetadata other = (HttpMetadata) obj;
		if (pathInfos == null) {
			if (other.pathInfos != null)
				return false;
		} else if (!pathInfos.equals(other.pathInfos))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("HttpMetadata [pathInfos=");
		builder.append(pathInfos);
		builder.append("]");
		return builder.toString();
	}

}
