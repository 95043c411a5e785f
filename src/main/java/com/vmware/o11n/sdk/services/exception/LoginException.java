/*
 * Unchecked, so the JAX-RS runtime sends the response it carries. It is a different class from the
 * JAAS login exception that the login module throws.
 */
package com.vmware.o11n.sdk.services.exception;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

/**
 * A refused login, answered with 401 Unauthorized.
 */
public class LoginException extends WebApplicationException {

	private static final long serialVersionUID = 1L;

	public LoginException() {
		super(Response.Status.UNAUTHORIZED);
	}
}
