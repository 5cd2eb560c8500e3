/*
 * A sample resource under /jaxrs whose methods use the library's JAX-RS-style annotations,
 * covering a path parameter, a query parameter with a default, a posted body, two fixed media
 * types and a method that throws.
 */
package com.taobao.illidan.services.http.sample;

import com.taobao.illidan.services.http.annotation.javax.ws.rs.DefaultValue;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.GET;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.POST;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.Path;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.PathParam;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.Produces;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.QueryParam;

@Path("/jaxrs")
public class JaxrsResource {

    @GET
    @Path("/users/{id}")
    public Person get(@PathParam("id") int id, @QueryParam("name") @DefaultValue("anon") String name) {
        // The id becomes the age: for /users/7 with no name query, the result is named anon and
        // aged 7.
        return new Person(name, id);
    }

    @POST
    @Path("/users")
    public String create(Person person) {
        return person.getName() + ":" + person.getAge();
    }

    @GET
    @Path("/text")
    @Produces("text/plain")
    public String text() {
        return "plain";
    }

    @GET
    @Path("/html")
    @Produces("text/html")
    public String html() {
        return "<p/>";
    }

    @GET
    @Path("/fail")
    public String fail() {
        throw new IllegalStateException("broken");
    }
}
