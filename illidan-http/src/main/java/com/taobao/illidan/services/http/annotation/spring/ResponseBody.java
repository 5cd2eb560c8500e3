package com.taobao.illidan.services.http.annotation.spring;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that indicates a method return value should be bound to the web
 * response.
 * 
 * 
 * @Controller public class SimpleController {
 * 
 *             &#64;RequestMapping("/helloworld")
 *             <p/>
 *             public &#64;ResponseBody
 *             <p/>
 *             String helloWorld() { return "Hello World"; } }
 */
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ResponseBody {

}
