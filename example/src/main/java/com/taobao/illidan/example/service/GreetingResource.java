/*
 * Example REST resource that answers GET /greeting/{name} as plain text. The path segment fills
 * name, and the punctuation query parameter falls back to "!" when the request has none.
 */
package com.taobao.illidan.example.service;

import com.taobao.illidan.services.http.annotation.javax.ws.rs.DefaultValue;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.GET;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.Path;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.PathParam;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.Produces;
import com.taobao.illidan.services.http.annotation.javax.ws.rs.QueryParam;

/**
 * A REST service with the JAX-RS-style annotations.
 */
@Path("/greeting")
public class GreetingResource {

    @GET
    @Path("/{name}")
    @Produces("text/plain")
    public String greet(@PathParam("name") String name, @QueryParam("punctuation") @DefaultValue("!") String punctuation) {
        // For /greeting/ann?punctuation=? this returns "Hello, ann?", and for plain /greeting/ann
        // it returns "Hello, ann!".
        return "Hello, " + name + punctuation;
    }
}
