package com.taobao.illidan.services.http.annotation.javax.ws.rs;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The media type a method answers with; only the first is used.
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Produces {
	// Because this is an array, a single type can be written without braces, as in
	// @Produces("text/plain").
	String[] value();
}
