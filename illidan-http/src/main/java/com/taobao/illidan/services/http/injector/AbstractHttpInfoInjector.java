/*
 * Base for the http injectors: makes sure a record carries HttpMetadata under the http key and
 * gives it one empty path map per verb, which subclasses then fill method by method.
 */
package com.taobao.illidan.services.http.injector;

import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.ServiceAdditionInfoInjector;
import com.taobao.illidan.services.http.constants.Constants;
import com.taobao.illidan.services.http.constants.HttpMethod;
import com.taobao.illidan.services.http.domain.HttpMetadata;
import com.taobao.illidan.services.http.domain.PathInfo;

import java.util.LinkedHashMap;

/**
 * 基础的HTTP额外信息处理
 * 
 */
abstract class AbstractHttpInfoInjector implements ServiceAdditionInfoInjector {

	/**
	 * 将service的annotation相关的http配置信息注入到record
	 * 
	 * @param record
	 * @param clazz
	 */
	@Override
	public void injectServiceInfo(Record record, Class<?> clazz) {
		HttpMetadata httpMetadata = (HttpMetadata) record.getMetadata(getAdditionalInfoType());
		if (null == httpMetadata) {
			httpMetadata = new HttpMetadata();
			record.setMetadata(Constants.HTTP_KEY, httpMetadata);
		}
		// add replaces any maps from an earlier call, so running this twice on one record drops
		// paths already mapped. LinkedHashMap keeps paths in insertion order. Six buckets are
		// made: DELETE, GET, PUT, POST, UNDEFINE and ALL.
		httpMetadata.add(HttpMethod.DELETE, new LinkedHashMap<String, PathInfo>());
		httpMetadata.add(HttpMethod.GET, new LinkedHashMap<String, PathInfo>());
		httpMetadata.add(HttpMethod.PUT, new LinkedHashMap<String, PathInfo>());
		httpMetadata.add(HttpMethod.POST, new LinkedHashMap<String, PathInfo>());
		httpMetadata.add(HttpMethod.UNDEFINE, new LinkedHashMap<String, PathInfo>());
		httpMetadata.add(HttpMethod.ALL, new LinkedHashMap<String, PathInfo>());
	}

	@Override
	public String getAdditionalInfoType() {
		return Constants.HTTP_KEY;
	}
}
