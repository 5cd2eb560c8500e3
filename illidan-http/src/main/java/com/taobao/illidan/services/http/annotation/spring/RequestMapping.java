package com.taobao.illidan.services.http.annotation.spring;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps requests on the path onto a class or method; a method's path is appended to its class's.
 */
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RequestMapping {
	// Only the first path is used. On a class, an empty array gives the class path "", while a
	// missing annotation gives null.
	String[] path() default {};

	/**
	 * The HTTP methods mapped; none maps them all. Only the first is used.
	 */
	RequestMethod[] method() default {};

	/**
	 * The media types the method answers with; only the first is used.
	 */
	String[] produces() default {};
}
