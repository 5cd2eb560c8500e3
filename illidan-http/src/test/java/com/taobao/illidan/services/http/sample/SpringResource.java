/*
 * A sample resource under /spring that uses the library's Spring-style annotations for a path
 * variable, a request parameter with a default, a request body and a mapping with no method.
 */
package com.taobao.illidan.services.http.sample;

import com.taobao.illidan.services.http.annotation.spring.GetMapping;
import com.taobao.illidan.services.http.annotation.spring.PathVariable;
import com.taobao.illidan.services.http.annotation.spring.PostMapping;
import com.taobao.illidan.services.http.annotation.spring.RequestBody;
import com.taobao.illidan.services.http.annotation.spring.RequestMapping;
import com.taobao.illidan.services.http.annotation.spring.RequestParam;
import com.taobao.illidan.services.http.annotation.spring.ResponseBody;

@RequestMapping(path = "/spring")
public class SpringResource {

    @ResponseBody
    @GetMapping(path = "/items/{id}")
    public String item(@PathVariable("id") long id, @RequestParam(value = "q", defaultValue = "none") String q) {
        // For example, id 42 with no q gives "42/none".
        return id + "/" + q;
    }

    @PostMapping(path = "/items")
    public Person create(@RequestBody Person person) {
        // Upper-cases the name and adds one to the age; a null name throws here.
        return new Person(person.getName().toUpperCase(), person.getAge() + 1);
    }

    @RequestMapping(path = "/any")
    public String any() {
        return "any";
    }
}
