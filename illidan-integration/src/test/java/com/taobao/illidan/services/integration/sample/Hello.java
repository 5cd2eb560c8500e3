/*
 * A JAX-RS-style sample resource that serves GET /hello/{name} as plain text; /hello/ann answers
 * "hello ann".
 */
package com.taobao.illidan.services.integration.sample;

import com.taobao.illidan.services.http.annotation.javax.ws.rs.GET;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.Path;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.PathParam;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.Produces;

@Path("/hello")
public class Hello {

    @GET
    @Path("/{name}")
    @Produces("text/plain")
    public String greet(@PathParam("name") String name) {
        return "hello " + name;
    }
}
