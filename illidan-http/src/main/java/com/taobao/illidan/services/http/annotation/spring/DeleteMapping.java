package com.taobao.illidan.services.http.annotation.spring;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps HTTP DELETE requests on the path onto a method.
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DeleteMapping {
	// The empty default lets the annotation be written without arguments, as @DeleteMapping.
	String[] path() default {};
}
