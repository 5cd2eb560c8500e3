/*
 * Turns annotated service methods into path entries in the record's HttpMetadata, leaving
 * annotation-specific lookups to subclass hooks. For each method it picks the path map for the
 * method's verb, builds a PathInfo from the method and parameter annotations, computes the path
 * from the class and method annotations, and stores the pair. The per-verb maps must already
 * exist, which the base class injectServiceInfo sets up. A path may be mapped only once per verb.
 */
package com.taobao.illidan.services.http.injector;

import com.taobao.illidan.common.utils.StringUtil;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.http.domain.HttpMetadata;
import com.taobao.illidan.services.http.domain.ParamInfo;
import com.taobao.illidan.services.http.domain.PathInfo;
import com.taobao.illidan.services.http.domain.ServiceParamType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * annotation分析抽象处理器. 将遵循本抽象的annotation分析的实现归类为AnnotationProcessor
 * 
 */
public abstract class AbstractAnnotationHttpInfoInjector extends AbstractHttpInfoInjector {

	@Override
	public void injectLocationInfo(Record record, Collection locationInfos) {
		// Each element must be a Method, or the cast throws ClassCastException; methods with no
		// declared annotations are skipped.
		for (Object object : locationInfos) {
			Method method = (Method) object;
			// 跳过没有Annotation的方法
			Annotation[] methodAnnotations = method.getDeclaredAnnotations();
			if (null == methodAnnotations || 0 == methodAnnotations.length) {
				continue;
			}
			HttpMetadata httpMetadata = (HttpMetadata) record.getMetadata(getAdditionalInfoType());
			Map<String, PathInfo> httpMethodInfos = findHttpMethodInfo(httpMetadata, method);
			PathInfo methodInfo = processPathInfo(method);
			String methodPath = calculateMethodPath(method);
			// Map.put returns the previous entry, so a second method on the same verb and path is
			// detected; the new PathInfo is already stored when the IllegalArgumentException is
			// thrown.
			PathInfo original = httpMethodInfos.put(methodPath, methodInfo);
			if (null != original) {
				throw new IllegalArgumentException(
						"Could not map path with different path info, path is " + methodPath
								+ ", path info is " + methodInfo + ", original path info is "
								+ original);
			}
		}

	}

	/**
	 * 
	 * 获取完整的请求路径, 如 "/context/app/foo.action?m=doSomething&p=true"中, "/context/app/foo.action"
	 * 
	 * @param method
	 * @return
	 */
	String calculateMethodPath(Method method) {
		// The class path gains a leading slash, or is empty if absent, and only the first
		// annotation that yields a method path is appended. E.g. class path users and method path
		// {id} give /users/{id}; with no method path the result is /users.
		String methodPath = ensureStartsWithSlash(calculateClassPath(method.getDeclaringClass()));
		for (Annotation methodAnnotation : method.getDeclaredAnnotations()) {
			String calculatedMethodPath = calculateMethodPath(methodAnnotation);
			if (null != calculatedMethodPath) {
				methodPath+=(ensureStartsWithSlash(calculatedMethodPath));
				break;
			
			}
		}

		return methodPath;
	}

	/**
	 * 按方法上的注解查找对应HTTP方法的路径映射. <br>
	 * 找不到时返回空映射
	 * 
	 * @param httpMetadata
	 * @param method
	 */
	Map<String, PathInfo> findHttpMethodInfo(HttpMetadata httpMetadata, Method method) {
		// The first annotation whose hook returns a map decides the verb; if none does, the
		// immutable empty map is returned.
		Map<String, PathInfo> pathInfos = null;
		for (Annotation methodAnnotation : method.getDeclaredAnnotations()) {
			pathInfos = fetchHttpMethodInfo(httpMetadata, methodAnnotation);
			if (null != pathInfos) {
				return pathInfos;
			}
		}

		return Collections.emptyMap();
	}

	/**
	 * 查找方法上的Annotation
	 * 
	 * @param httpMetadata
	 * @param methodAnnotation
	 * @return
	 */
	protected abstract Map<String, PathInfo> fetchHttpMethodInfo(HttpMetadata httpMetadata,
			Annotation methodAnnotation);

	/**
	 * 从Method解析PathInfo
	 * 
	 * @param method
	 */
	PathInfo processPathInfo(Method method) {
		// The location is the bare method name, so overloads share it. The loop does not stop
		// early, so the last annotation with produce types wins, and only its first entry is kept.
		PathInfo methodInfo = new PathInfo();
		methodInfo.setLocation(method.getName());
		for (Annotation methodAnnotation : method.getDeclaredAnnotations()) {
			String[] value = getProduceTypes(methodAnnotation);
			if (null != value && value.length > 0) {
				methodInfo.setProduceType(value[0]);
			}
		}

		// 从参数上获取HTTP路径文件
		Annotation[][] annotations = method.getParameterAnnotations();
		// Each parameter starts named by its position and typed Body, e.g. an unannotated third
		// parameter gets name 2; setParamInfo may then rename or retype it.
		for (int i = 0; i < annotations.length; i++) {
			// which parameter
			ParamInfo paramInfo = new ParamInfo();
			methodInfo.addParamInfo(i, paramInfo);
			paramInfo.setName(i);
			paramInfo.setType(ServiceParamType.Body);
			for (Annotation annotation : annotations[i]) {
				setParamInfo(paramInfo, annotation);
			}
		}
		return methodInfo;
	}

	private static String ensureStartsWithSlash(String value) {
		// Null or empty gives an empty string; otherwise a missing slash is added, e.g. a becomes
		// /a and /a stays as it is.
		if (StringUtil.isNullOrEmpty(value)) {
			return "";
		}

		return value.startsWith("/") ? value : "/" + value;
	}

	/**
	 * 获取业务服务支持方法产出类型
	 * 
	 * @param methodAnnotation
	 *            方法注解
	 * 
	 * @return 业务服务支持的产出类型
	 */
	protected abstract String[] getProduceTypes(Annotation methodAnnotation);

	/**
	 * 
	 * 从注解依次获取HTTP 方法路径
	 * 
	 * 在Method上覆盖Class
	 * 
	 * @param methodAnnotation
	 * @return 业务服务方法路径
	 */
	protected abstract String calculateMethodPath(Annotation methodAnnotation);

	/**
	 * 解析类的业务服务路径
	 * 
	 * @param clazz
	 * @return 业务服务路径
	 */
	protected abstract String calculateClassPath(Class clazz);

	/**
	 * 从注解依次获取HTTP 方法路径 入参上获取HTTP路径关键字
	 * 
	 * @param paramInfo
	 * @param annotation
	 */
	protected abstract void setParamInfo(ParamInfo paramInfo, Annotation annotation);

}
