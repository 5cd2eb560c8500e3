package com.taobao.illidan.services.integration.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * used to annotate a class whose packages and classes serve as service filters
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface IllidanServiceEnable {
	/**
	 * Package name fragments, matched as substrings of a class's package name; left empty, no
	 * package filter applies.
	 */
	String[] packages() default {};
	Class<?>[] classes() default {};
}
