/*
 * Binds a type to one HTTP method and path; the method defaults to GET and runOnBlocking defaults
 * to true.
 */
package com.taobao.illidan.services.http.extender;

import com.taobao.illidan.services.http.constants.HttpMethod;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface PathMappingExtender {
	HttpMethod httpMethod() default HttpMethod.GET;

	String path();

	boolean runOnBlocking() default true;
}
