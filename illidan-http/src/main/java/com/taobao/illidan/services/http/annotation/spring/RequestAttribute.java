package com.taobao.illidan.services.http.annotation.spring;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for mapping a request attribute onto a method parameter.
 * 
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RequestAttribute {

	/**
	 * The name of the request attribute to bind to.
	 * <p>
	 * The attribute name is interpreted as required by default.
	 */
	String value() default "";

	/**
	 * The name of the request attribute to bind to.
	 * <p>
	 * The attribute name is interpreted as required by default. Switch the
	 * {@link #required()} flag to {@code false} in order to make it optional.
	 */
	String name() default "";

	/**
	 * Whether the request attribute is required.
	 * <p>
	 * Defaults to {@code true}, leading to an exception if the attribute object
	 * to bind to is {@code null}.
	 */
	boolean required() default true;

}
