/*
 * Lets resources throw a checked exception and still answer with an HTTP status.
 */
package com.vmware.o11n.sdk.services.implementation.rest;

import com.vmware.o11n.sdk.services.exception.ElementBadFormatException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

/**
 * Maps every ElementBadFormatException from a resource to an empty 400 Bad Request response.
 */
public class ElementBadFormatExceptionMapper implements ExceptionMapper<ElementBadFormatException> {

    /**
     * The exception message is dropped, so a client sees only the 400 status, with no text
     * explaining it.
     */
    @Override
    public Response toResponse(ElementBadFormatException exception) {
        return Response.status(Response.Status.BAD_REQUEST).build();
    }
}
