package com.taobao.illidan.services.http.annotation.spring;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a parameter to the path template variable of that name.
 */
@Target({ ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PathVariable {
	// Stored as the ParamInfo name with type Path; the Java parameter's own name is never used.
	String value();
}
