package com.taobao.illidan.services.http.domain;

import com.taobao.illidan.services.http.annotation.javax.ws.rs.core.MediaType;
import com.taobao.illidan.services.http.constants.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What serves one HTTP path: the location (method name), the produce type, and the parameters in
 * their order.
 */
public class PathInfo {

	private String location;

	/**
	 * The default when no produces type is given, so methods answer JSON unless told otherwise.
	 */
	private String produceType = MediaType.APPLICATION_JSON;

	/**
	 * A LinkedHashMap keeps insertion order, which is the parameter order the caller follows.
	 */
	private final Map<String, ParamInfo> paramInfos = new LinkedHashMap<String, ParamInfo>();

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getProduceType() {
		return produceType;
	}

	public void setProduceType(String produceType) {
		this.produceType = produceType;
	}

	/**
	 * Keeps the parameter under "param_" and its index; parameters are added in their order.
	 */
	public void addParamInfo(int index, ParamInfo paramInfo) {
		// An index added twice replaces the earlier entry but keeps its first position.
		paramInfos.put(Constants.METHOD_PARAM_KEY_PREFIX + index, paramInfo);
	}

	public Map<String, ParamInfo> getParamInfos() {
		return paramInfos;
	}

	public int getParamCount() {
		// Counts distinct indexes, so a repeated index does not raise it.
		return paramInfos.size();
	}

	@Override
	public String toString() {
		return "PathInfo [location=" + location + ", produceType=" + produceType + ", paramInfos=" + paramInfos + "]";
	}
}
