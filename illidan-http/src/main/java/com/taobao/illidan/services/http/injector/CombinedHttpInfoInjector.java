/*
 * Sends each service class and each method to one of three injectors, JSON-RPC, JAX-RS style or
 * Spring style, chosen by the package of the annotations found. Service setup always creates the
 * per-verb path maps through the base class, and adds the JSON-RPC setup only for classes that
 * carry neither annotation family. Methods are passed on one at a time in singleton lists, so the
 * methods of an unannotated class may each pick their own style.
 */
package com.taobao.illidan.services.http.injector;

import com.taobao.illidan.common.utils.identify.Identifiable;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.http.constants.Constants;
import com.taobao.illidan.services.http.jsonrpc.JsonRpcInfoInjector;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;

/**
 * 复合HTTP处理器.
 * 
 * 兼容JAX-RS HTTP api与JSON rpc的NONHTTP api模型
 * 
 */
@Identifiable(Constants.HTTP_KEY + ":" + "combined")
public class CombinedHttpInfoInjector extends AbstractHttpInfoInjector {

	/**
	 * Delegates are created per instance; the JAX-RS and Spring delegates are used only for
	 * method-level injection.
	 */
	private JsonRpcInfoInjector	jsonRpcInfoInjector		= new JsonRpcInfoInjector();
	private JAXRSHttpInfoInjector		jaxrsAnnotationInjector	= new JAXRSHttpInfoInjector();
	private SpringHttpInfoInjector springHttpInfoInjector = new SpringHttpInfoInjector();

	public CombinedHttpInfoInjector() {
	}

	/**
	 * service类上没有JAX-RS或Spring注解时, 再按JSON rpc模型注入
	 */
	public void injectServiceInfo(Record record, Class<?> clazz) {
		super.injectServiceInfo(record, clazz);
		InjectModel injectModel = getInjectModel(clazz.getAnnotations());
		if (injectModel.equals(InjectModel.simple)) {
			jsonRpcInfoInjector.injectServiceInfo(record, clazz);
		}
	}

	@Override
	public void injectLocationInfo(Record record, Collection locationInfos) {
		for (Object object : locationInfos) {
			Method method = (Method) object;
			InjectModel model = getInjectModel(method);
			switch (model) {
			case simple:
				jsonRpcInfoInjector.injectLocationInfo(record, Collections.singletonList(object));
				break;
			case jaxr:
				jaxrsAnnotationInjector.injectLocationInfo(record, Collections.singletonList(object));
				break;
			case spring:
				springHttpInfoInjector.injectLocationInfo(record, Collections.singletonList(object));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 根据annotation中指定的字段判断该处理器
	 * 
	 * @param method
	 * @return
	 */
	private InjectModel getInjectModel(Method method) {
		// Class annotations win: any Spring or JAX-RS annotation on the class fixes the model for
		// all its methods, and only otherwise do the method's own annotations decide. E.g. a plain
		// class with a @GET method gives jaxr.
		Class<?> declaringClass = method.getDeclaringClass();
		Annotation[] annotations = declaringClass.getAnnotations();
		InjectModel injectModel = getInjectModel(annotations);
		if (!InjectModel.simple.equals(injectModel)) {
			return injectModel;
		} else {
			return getInjectModel(method.getAnnotations());
		}
	}

	/**
	 * Matches annotation type names by package prefix; Spring beats JAX-RS when both occur, and
	 * null, empty or unrelated annotations give simple.
	 */
	private InjectModel getInjectModel(Annotation[] annotations) {
		boolean containsJaxrs = false;
		boolean containsSpring = false;
		if (null != annotations) {
			for (Annotation annotation : annotations) {
				String annotationClassName = annotation.annotationType().getName();
				containsJaxrs |= annotationClassName
						.startsWith("com.taobao.illidan.services.http.annotation.javax.ws.rs");
				containsSpring |= annotationClassName
						.startsWith("com.taobao.illidan.services.http.annotation.spring");
			}
		}
		if (containsSpring) {
			return InjectModel.spring;
		} else if (containsJaxrs) {
			return InjectModel.jaxr;
		} else {
			return InjectModel.simple;
		}
	}

	private enum InjectModel {
		simple, jaxr,spring
	}
}
