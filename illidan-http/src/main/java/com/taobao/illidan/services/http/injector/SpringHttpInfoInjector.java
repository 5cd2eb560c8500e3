/*
 * Translates Spring-style mapping annotations into the HTTP routing data used by
 * AbstractAnnotationHttpInfoInjector. Each hook reads one annotation on its own and shares no
 * state: the path table in HttpMetadata for the annotation's verb, the first declared method or
 * class path, the produced content types, and how a parameter binds (path, query or body).
 * Wherever an annotation lists several verbs or paths, only the first one is used. Null comes back
 * when an annotation is not one the hook knows.
 */
package com.taobao.illidan.services.http.injector;

import com.taobao.illidan.common.utils.identify.Identifiable;
import com.taobao.illidan.services.http.annotation.spring.DeleteMapping;
import com.taobao.illidan.services.http.annotation.spring.GetMapping;
import com.taobao.illidan.services.http.annotation.spring.PathVariable;
import com.taobao.illidan.services.http.annotation.spring.PostMapping;
import com.taobao.illidan.services.http.annotation.spring.PutMapping;
import com.taobao.illidan.services.http.annotation.spring.RequestBody;
import com.taobao.illidan.services.http.annotation.spring.RequestMapping;
import com.taobao.illidan.services.http.annotation.spring.RequestMethod;
import com.taobao.illidan.services.http.annotation.spring.RequestParam;
import com.taobao.illidan.services.http.constants.HttpMethod;
import com.taobao.illidan.services.http.domain.HttpMetadata;
import com.taobao.illidan.services.http.domain.ParamInfo;
import com.taobao.illidan.services.http.domain.PathInfo;
import com.taobao.illidan.services.http.domain.ServiceParamType;

import java.lang.annotation.Annotation;
import java.util.Map;

@Identifiable("http:springAnnotation")
public class SpringHttpInfoInjector extends AbstractAnnotationHttpInfoInjector {

    /**
     * Picks the per-verb path table from httpMetadata. The four shortcut annotations map directly.
     * For RequestMapping only method()[0] counts, so method = {POST, GET} lands in the POST table.
     * Null is returned for any other annotation, and for a RequestMapping whose first verb is not
     * GET, PUT, POST or DELETE.
     */
    protected Map<String, PathInfo> fetchHttpMethodInfo(HttpMetadata httpMetadata, Annotation methodAnnotation) {

        // method type
        if (methodAnnotation instanceof GetMapping) {
            return httpMetadata.getPathInfo(HttpMethod.GET);
        } else if (methodAnnotation instanceof PutMapping) {
            return httpMetadata.getPathInfo(HttpMethod.PUT);
        } else if (methodAnnotation instanceof PostMapping) {
            return httpMetadata.getPathInfo(HttpMethod.POST);
        } else if (methodAnnotation instanceof DeleteMapping) {
            return httpMetadata.getPathInfo(HttpMethod.DELETE);
        } else if (methodAnnotation instanceof RequestMapping) {
            RequestMethod[] httpMethods = ((RequestMapping) methodAnnotation).method();
            // A RequestMapping with no verbs is registered under HttpMethod.ALL rather than any
            // single verb.
            if (null == httpMethods || 0 == httpMethods.length) {
                return httpMetadata.getPathInfo(HttpMethod.ALL);
            }

            // 只取第一个
            switch (httpMethods[0]) {
                case GET:
                    return httpMetadata.getPathInfo(HttpMethod.GET);
                case PUT:
                    return httpMetadata.getPathInfo(HttpMethod.PUT);
                case POST:
                    return httpMetadata.getPathInfo(HttpMethod.POST);
                case DELETE:
                    return httpMetadata.getPathInfo(HttpMethod.DELETE);
                // Any other verb leaves the switch empty-handed and reaches the null return below.
                default:

            }
        }

        return null;
    }

    /**
     * Only RequestMapping carries produces(), so the Get/Put/Post/DeleteMapping shortcuts and any
     * other annotation yield null.
     */
    protected String[] getProduceTypes(Annotation methodAnnotation) {
        if (methodAnnotation instanceof RequestMapping) {
            return ((RequestMapping) methodAnnotation).produces();
        }

        return null;
    }

    /**
     * Returns path()[0] of the matching annotation, or null when it declares no path. For example,
     * path = {"/a", "/b"} gives "/a".
     */
    protected String calculateMethodPath(Annotation methodAnnotation) {
        // method type
        if (methodAnnotation instanceof GetMapping) {
            String[] paths = ((GetMapping) methodAnnotation).path();

            return null == paths || 0 == paths.length ? null : paths[0];
        } else if (methodAnnotation instanceof PutMapping) {
            String[] paths = ((PutMapping) methodAnnotation).path();

            return null == paths || 0 == paths.length ? null : paths[0];
        } else if (methodAnnotation instanceof PostMapping) {
            String[] paths = ((PostMapping) methodAnnotation).path();

            return null == paths || 0 == paths.length ? null : paths[0];
        } else if (methodAnnotation instanceof DeleteMapping) {
            String[] paths = ((DeleteMapping) methodAnnotation).path();

            return null == paths || 0 == paths.length ? null : paths[0];
        } else if (methodAnnotation instanceof RequestMapping) {
            String[] paths = ((RequestMapping) methodAnnotation).path();
            return null == paths || 0 == paths.length ? null : paths[0];
        }

        return null;
    }

    /**
     * Has three outcomes. Null means the class has no RequestMapping, "" means it has one with no
     * path, and otherwise the first path is returned. This lets callers tell an unmapped class
     * from one mapped at the root.
     */
    protected String calculateClassPath(Class clazz) {
        RequestMapping requestMapping = (RequestMapping) clazz.getAnnotation(RequestMapping.class);
        if (null == requestMapping) {
            return null;
        }
        String[] paths = requestMapping.path();
        if (null != paths && 0 != paths.length) {
            return paths[0];
        }

        return "";
    }

    /**
     * Matches annotationType() exactly and throws for anything other than PathVariable,
     * RequestParam or RequestBody, so callers must pass only binding annotations. A body parameter
     * gets no name set.
     */
    protected void setParamInfo(ParamInfo paramInfo, Annotation annotation) {

        if (annotation.annotationType().equals(PathVariable.class)) {
            paramInfo.setName(((PathVariable) annotation).value());
            paramInfo.setType(ServiceParamType.Path);
        } else if (annotation.annotationType().equals(RequestParam.class)) {
            RequestParam requestParam = (RequestParam) annotation;
            paramInfo.setName(requestParam.value());
            paramInfo.setType(ServiceParamType.Query);
            // An empty defaultValue counts as "no default", so the ParamInfo keeps whatever
            // default it already had.
            if (!"".equals(requestParam.defaultValue())) {
                paramInfo.setDefaultValue(requestParam.defaultValue());
            }
        } else if (annotation.annotationType().equals(RequestBody.class)) {
            paramInfo.setType(ServiceParamType.Body);
        } else {
            throw new IllegalArgumentException("must at least one param type annotation ," +
                    "paramInfo is " + paramInfo + " ,  annotation is " + annotation);
        }
    }
}
