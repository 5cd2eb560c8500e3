/*
 * A mutable name-and-age bean; the no-argument constructor and setters let it be filled field by
 * field, leaving name null and age 0 until set.
 */
package com.taobao.illidan.services.http.sample;

public class Person {
    private String name;
    private int age;

    public Person() {
    }

    public Person(String name, int age) {
        this.name = name;
        this.age = age;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
