package com.taobao.illidan.services.http.annotation.spring;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that identifies a method as an init-binder method.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface InitBinder {

	/**
	 * The names of command/form attributes and/or request parameters that this
	 * init-binder method is supposed to apply to.
	 * 
	 * Default is do apply to all attributes and request parameters.
	 */
	String[] value() default {};

}
