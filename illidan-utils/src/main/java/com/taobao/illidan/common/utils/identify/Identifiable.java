package com.taobao.illidan.common.utils.identify;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @ClassName Identifiable
 * @Description Identifiable
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface Identifiable {
    /**
     * Name value.
     *
     * @return the string
     */
    String value();
}
