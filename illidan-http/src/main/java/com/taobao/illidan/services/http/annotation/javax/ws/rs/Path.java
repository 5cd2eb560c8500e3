package com.taobao.illidan.services.http.annotation.javax.ws.rs;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The path of a class or method; a method's path is appended to its class's.
 */
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Path {
	// This applies only to types and methods. RUNTIME retention keeps it readable through
	// reflection.
	String value();
}
