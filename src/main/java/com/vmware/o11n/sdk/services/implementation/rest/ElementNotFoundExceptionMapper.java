/*
 * Maps an ElementNotFoundException thrown from a JAX-RS resource to an empty HTTP 404 response,
 * leaving the exception's message out of the body.
 */
package com.vmware.o11n.sdk.services.implementation.rest;

import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class ElementNotFoundExceptionMapper implements ExceptionMapper<ElementNotFoundException> {
	
    @Override
    public Response toResponse(ElementNotFoundException exception) {
        return Response.status(Response.Status.NOT_FOUND).build();
    }
}
