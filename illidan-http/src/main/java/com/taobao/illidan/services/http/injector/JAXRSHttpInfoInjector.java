/*
 * Fills the annotation template's hooks for this module's JAX-RS style annotations. GET, PUT, POST
 * and DELETE select the matching path map, Path gives the class and method segments, and Produces
 * gives the produce types. PathParam, QueryParam and DefaultValue describe parameters. Each hook
 * returns null or does nothing for annotations it does not handle, so the template moves on to the
 * next one.
 */
package com.taobao.illidan.services.http.injector;

import com.taobao.illidan.common.utils.identify.Identifiable;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.DELETE;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.DefaultValue;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.GET;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.POST;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.PUT;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.Path;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.PathParam;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.Produces;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.QueryParam;
import com.taobao.illidan.services.http.constants.Constants;
import com.taobao.illidan.services.http.constants.HttpMethod;
import com.taobao.illidan.services.http.domain.HttpMetadata;
import com.taobao.illidan.services.http.domain.ParamInfo;
import com.taobao.illidan.services.http.domain.PathInfo;
import com.taobao.illidan.services.http.domain.ServiceParamType;

import java.lang.annotation.Annotation;
import java.util.Map;

/**
 * jaxrs的annotation分析器
 * <p>
 * 依赖Annoation:{@link Produces}, {@link Path}, {@link DefaultValue},
 * {@link PathParam}, {@link QueryParam}, {@link GET}, {@link PUT},
 * {@link POST}, {@link DELETE}
 * 
 */
@Identifiable(Constants.HTTP_KEY + ":" + "jaxrsAnnotation")
public class JAXRSHttpInfoInjector extends AbstractAnnotationHttpInfoInjector {

	public JAXRSHttpInfoInjector() {
	}

	@Override
	protected Map<String, PathInfo> fetchHttpMethodInfo(HttpMetadata httpMetadata,
			Annotation methodAnnotation) {
		// Returns the map that injectServiceInfo made for that verb, or null if none was added;
		// null for any other annotation tells the caller to keep looking.
		if (methodAnnotation instanceof GET) {
			return httpMetadata.getPathInfo(HttpMethod.GET);
		} else if (methodAnnotation instanceof PUT) {
			return httpMetadata.getPathInfo(HttpMethod.PUT);
		} else if (methodAnnotation instanceof POST) {
			return httpMetadata.getPathInfo(HttpMethod.POST);
		} else if (methodAnnotation instanceof DELETE) {
			return httpMetadata.getPathInfo(HttpMethod.DELETE);
		}

		// 非HTTP方法注解, 由调用方继续查找后续注解
		return null;
	}

	@Override
	protected String[] getProduceTypes(Annotation methodAnnotation) {
		String[] value = null;
		// Values are returned as given and may be empty; the caller keeps only the first one.
		if (methodAnnotation instanceof Produces) {
			value = ((Produces) methodAnnotation).value();
		}
		return value;
	}

	@Override
	protected String calculateMethodPath(Annotation methodAnnotation) {
		if (methodAnnotation instanceof Path) {
			return ((Path) methodAnnotation).value();
		}
		return null;
	}

	@Override
	protected String calculateClassPath(Class clazz) {
		// A class without Path yields an empty string, which the template keeps as an empty
		// prefix.
		Path classPath = (Path) clazz.getAnnotation(Path.class);
		return (null == classPath ? "" : classPath.value());
	}

	@Override
	protected void setParamInfo(ParamInfo paramInfo, Annotation annotation) {
		// PathParam and QueryParam replace the positional name and the Body default; DefaultValue
		// only adds a default, so a parameter with just DefaultValue stays a Body parameter named
		// by its position. When several apply, each is handled in order, and the later of
		// PathParam and QueryParam wins.
		if (annotation instanceof PathParam) {
			paramInfo.setName(((PathParam) annotation).value());
			paramInfo.setType(ServiceParamType.Path);
		} else if (annotation instanceof QueryParam) {
			paramInfo.setName(((QueryParam) annotation).value());
			paramInfo.setType(ServiceParamType.Query);
		} else if (annotation instanceof DefaultValue) {
			paramInfo.setDefaultValue(((DefaultValue) annotation).value());
		}
	}
}
