/*
 * Builds a greeting from a Person's name, then a space, then the age.
 */
package com.taobao.illidan.services.http.sample;

public class Greeter {

    public String greet(Person person) {
        return "hello " + person.getName() + " " + person.getAge();
    }
}
