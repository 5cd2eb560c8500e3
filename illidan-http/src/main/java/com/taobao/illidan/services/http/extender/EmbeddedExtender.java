/*
 * Marks a type as an embedded extender with an order that defaults to 0, and exposes a shared
 * Undertow exchange attachment key for an interrupt flag.
 */
package com.taobao.illidan.services.http.extender;

import io.undertow.util.AttachmentKey;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface EmbeddedExtender {
	int order() default 0;
	
	AttachmentKey<Boolean> INTERRUPT_FLAG = AttachmentKey.create(Boolean.class);
}
