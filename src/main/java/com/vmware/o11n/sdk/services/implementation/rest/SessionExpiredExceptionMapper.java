/*
 * Maps a SessionExpiredException thrown from a JAX-RS resource to an empty HTTP 401 response, with
 * no body and no authenticate challenge header.
 */
package com.vmware.o11n.sdk.services.implementation.rest;

import com.vmware.o11n.sdk.services.exception.SessionExpiredException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class SessionExpiredExceptionMapper implements ExceptionMapper<SessionExpiredException> {
	
    @Override
    public Response toResponse(SessionExpiredException exception) {
        return Response.status(Response.Status.UNAUTHORIZED).build();
    }
}
